// Stand-in for Minecraft's MinecraftClient (class_310): the game's client as the stand-in game runs
// it. Setting a screen initializes it and runs the AFTER_INIT listeners; a container screen's menu
// becomes the player's open menu.
package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    private static class_310 instance;

    public final File field_1697;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    private final class_1041 window = new class_1041();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;

    public class_310(File runDirectory) {
        field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen instanceof class_465<?> handled && field_1724 != null) {
            field_1724.field_7512 = handled.method_17577();
        }
        if (screen != null) {
            screen.init(this, class_1041.SCALED_WIDTH, class_1041.SCALED_HEIGHT);
            for (ScreenEvents.AfterInit listener : ScreenEvents.AFTER_INIT.listeners()) {
                listener.afterInit(this, screen, class_1041.SCALED_WIDTH, class_1041.SCALED_HEIGHT);
            }
        }
    }
}
