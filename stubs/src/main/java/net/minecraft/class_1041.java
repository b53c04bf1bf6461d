// Stand-in for Minecraft's Window (class_1041): 854 x 480 scaled, a framebuffer twice that.
package net.minecraft;

public class class_1041 {
    public static final int SCALED_WIDTH = 854;
    public static final int SCALED_HEIGHT = 480;

    public int method_4489() {
        return SCALED_WIDTH * 2;
    }

    public int method_4506() {
        return SCALED_HEIGHT * 2;
    }
}
