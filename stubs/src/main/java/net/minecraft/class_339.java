// Stand-in for Minecraft's ClickableWidget (class_339): a box with a message that takes left clicks.
package net.minecraft;

public abstract class class_339 {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean hovered;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25367() {
        return hovered;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = contains(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 renderer = class_310.method_1551().field_1772;
        String text = message.getString();
        context.method_51433(renderer, text, x + (width - renderer.method_1727(text)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // There is no active or visible check here; Minecraft's widget also ignores clicks while
        // it is inactive or hidden.
        if (button != 0 || !contains(mouseX, mouseY)) {
            return false;
        }
        onClick(mouseX);
        return true;
    }

    protected void onClick(double mouseX) {
    }

    private boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    protected void method_47399(class_6382 builder) {
    }

    protected void method_37021(class_6382 builder) {
    }
}
