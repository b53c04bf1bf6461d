// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636): sends slot clicks to the
// stand-in market server.
package net.minecraft;

import net.minecraft.server.MarketServer;

public class class_636 {
    private final MarketServer server;

    public class_636(MarketServer server) {
        this.server = server;
    }

    public void method_2906(int syncId, int slotId, int button, class_1713 action, class_1657 player) {
        server.clickSlot(syncId, slotId);
    }
}
