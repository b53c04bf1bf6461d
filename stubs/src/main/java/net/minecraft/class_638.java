// Stand-in for Minecraft's ClientWorld (class_638). Its registry manager is the item registry, the
// only registry the stand-in has.
package net.minecraft;

public class class_638 {
    public Object method_30349() {
        return class_7923.field_41178;
    }
}
