// Stand-in for Minecraft's Formatting (class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1075("aqua"),
    field_1068("white"),
    field_1076("light_purple"),
    field_1060("green"),
    field_1061("red");

    final String colorName;

    class_124(String colorName) {
        this.colorName = colorName;
    }
}
