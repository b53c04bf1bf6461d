// Stand-in for Minecraft's PlayerEntity (class_1657): the player's inventory, open menu and the
// messages shown to them, which the stand-in game prints.
package net.minecraft;

import java.util.Arrays;

public class class_1657 {
    public final class_1799[] inventory = new class_1799[36];
    public class_1703 field_7512;

    public class_1657() {
        Arrays.fill(inventory, class_1799.field_8037);
        field_7512 = new class_1703(0, new class_1799[0], inventory);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[overlay] " : "[chat] ") + message.getString());
    }
}
