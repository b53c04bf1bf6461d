// Stand-in for Minecraft's ItemStack (class_1799): an item, a count, an optional custom name and
// description (lore) lines.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_7923.field_41178.air, 0);

    private final class_1792 item;
    private final int count;
    public class_2561 customName;
    public final List<class_2561> lore = new ArrayList<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == class_7923.field_41178.air || count <= 0;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.customName = customName;
        copy.lore.addAll(lore);
        return copy;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_7923.field_41178.air : item;
    }

    public class_2561 method_7964() {
        return customName != null ? customName : class_2561.method_43470(item.name);
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    /**
     * Fixed at 64 here for every item, unlike Minecraft, where the item sets it (16 for ender
     * pearls, 1 for tools).
     */
    public int method_7914() {
        return 64;
    }

    /**
     * Damage, and the next method's maximum damage, are always 0 here, even for items that wear
     * out in Minecraft.
     */
    public int method_7919() {
        return 0;
    }

    public int method_7936() {
        return 0;
    }

    public boolean method_7942() {
        return false;
    }

    public String method_57380() {
        List<String> changes = new ArrayList<>();
        if (customName != null) {
            changes.add("minecraft:custom_name=>" + customName.getString());
        }
        if (!lore.isEmpty()) {
            changes.add("minecraft:lore=>" + lore.stream().map(class_2561::getString).toList());
        }
        return "{" + String.join(", ", changes) + "}";
    }

    public String method_57358(Object registries) {
        return "{id:\"" + item.id + "\",count:" + count + ",components:" + method_57380() + "}";
    }

    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> tooltip = new ArrayList<>();
        tooltip.add(method_7964());
        tooltip.addAll(lore);
        if (type == class_1836.field_41071) {
            tooltip.add(class_2561.method_43470(item.id.toString()));
        }
        return tooltip;
    }
}
