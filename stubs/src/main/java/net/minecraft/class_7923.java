// Stand-in for Minecraft's Registries (class_7923): the item registry. It knows the items the
// stand-in market uses; an item listed on the market joins it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_7923 {
    public static final ItemRegistry field_41178 = new ItemRegistry();

    public static final class ItemRegistry {
        private final Map<String, class_1792> items = new HashMap<>();
        public final class_1792 air = register("minecraft:air");

        private ItemRegistry() {
            for (String id : new String[] {"diamond", "sunflower", "hopper", "lime_stained_glass_pane", "red_stained_glass_pane"}) {
                register("minecraft:" + id);
            }
        }

        public class_1792 register(String id) {
            class_2960 identifier = class_2960.method_60654(id);
            return items.computeIfAbsent(identifier.toString(), key -> new class_1792(identifier));
        }

        public class_2960 method_10221(class_1792 item) {
            return item.id;
        }

        public class_1792 method_63535(class_2960 id) {
            return items.getOrDefault(id.toString(), air);
        }
    }
}
