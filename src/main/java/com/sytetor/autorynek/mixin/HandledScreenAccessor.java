/*
 * Mixin accessor that exposes four private fields of the handled-screen class as getters, read by
 * casting a screen to this interface; the autorynek$ prefix keeps the names apart.
 */
package com.sytetor.autorynek.mixin;

import net.minecraft.class_1735;
import net.minecraft.class_465;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("field_2787")
    class_1735 autorynek$getHoveredSlot();

    @Accessor("field_2776")
    int autorynek$getLeftPos();

    @Accessor("field_2800")
    int autorynek$getTopPos();

    @Accessor("field_2792")
    int autorynek$getImageWidth();
}
