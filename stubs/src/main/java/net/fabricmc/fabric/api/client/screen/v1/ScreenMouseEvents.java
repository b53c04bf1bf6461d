// Stand-in for Fabric API's ScreenMouseEvents: afterMouseClick per screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private static final Map<class_437, Event<AfterMouseClick>> AFTER_MOUSE_CLICK = new WeakHashMap<>();

    public static Event<AfterMouseClick> afterMouseClick(class_437 screen) {
        // Null is accepted here; Fabric API rejects a null screen.
        return AFTER_MOUSE_CLICK.computeIfAbsent(screen, key -> new Event<>());
    }

    public interface AfterMouseClick {
        void afterMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }
}
