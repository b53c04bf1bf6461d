// Stand-in for Minecraft's HandledScreen (class_465): a container screen that draws its title and
// the items in its slots. A click hovers the slot under it, and a left click on a slot goes to the
// server. No Mixin runs outside the game, so the screen implements the mod's accessor itself.
package net.minecraft;

import com.sytetor.autorynek.mixin.HandledScreenAccessor;

public class class_465<T extends class_1703> extends class_437 implements HandledScreenAccessor {
    private final T handler;
    protected class_1735 field_2787;
    protected int field_2776;
    protected int field_2800;
    protected int field_2792 = 176;

    public class_465(T handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public T method_17577() {
        return handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - (114 + handler.rows * 18)) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51439(field_22793, method_25440(), field_2776 + 8, field_2800 + 6, 0xFF404040, false);
        for (class_1735 slot : handler.field_7761) {
            context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        field_2787 = null;
        for (class_1735 slot : handler.field_7761) {
            int x = field_2776 + slot.field_7873;
            int y = field_2800 + slot.field_7872;
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                field_2787 = slot;
            }
        }
        if (field_2787 == null) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        if (button == 0) {
            class_310 client = class_310.method_1551();
            client.field_1761.method_2906(handler.field_7763, handler.field_7761.indexOf(field_2787), 0, class_1713.field_7790, client.field_1724);
        }
        return true;
    }

    @Override
    public class_1735 autorynek$getHoveredSlot() {
        return field_2787;
    }

    @Override
    public int autorynek$getLeftPos() {
        return field_2776;
    }

    @Override
    public int autorynek$getTopPos() {
        return field_2800;
    }

    @Override
    public int autorynek$getImageWidth() {
        return field_2792;
    }
}
