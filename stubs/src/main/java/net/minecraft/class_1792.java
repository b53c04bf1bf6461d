// Stand-in for Minecraft's Item (class_1792): an item type with its id and default name.
package net.minecraft;

public class class_1792 {
    final class_2960 id;
    final String name;

    class_1792(class_2960 id) {
        this.id = id;
        String[] words = id.toString().substring(id.toString().indexOf(':') + 1).split("_");
        StringBuilder name = new StringBuilder();
        for (String word : words) {
            name.append(name.length() == 0 ? "" : " ").append(word.isEmpty() ? "" : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        this.name = name.toString();
    }

    public interface class_9635 {
        class_9635 field_51353 = new class_9635() {
        };
    }
}
