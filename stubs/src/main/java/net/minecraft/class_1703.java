// Stand-in for Minecraft's ScreenHandler (class_1703): a chest-like menu of 9-slot rows, then the
// player's 27 inventory slots and 9 hotbar slots.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    public final int rows;

    public class_1703(int syncId, class_1799[] container, class_1799[] playerInventory) {
        this.field_7763 = syncId;
        this.rows = container.length / 9;
        for (int i = 0; i < container.length; i++) {
            field_7761.add(new class_1735(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        }
        for (int i = 0; i < 36; i++) {
            int y = i < 27 ? rows * 18 + 31 + i / 9 * 18 : rows * 18 + 89;
            field_7761.add(new class_1735(playerInventory, (i + 9) % 36, 8 + i % 9 * 18, y));
        }
    }

    public class_1799 method_34255() {
        return class_1799.field_8037;
    }
}
