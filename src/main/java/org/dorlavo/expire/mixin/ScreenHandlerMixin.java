/*
 * Checks the clicked slot's item for expiry at the start of the screen handler's slot-click
 * handling, before the click is processed. The slot id is checked against the shadowed slot list,
 * the slot is passed to ItemExpire.trySlotExpire, and exceptions are logged rather than thrown.
 */
package org.dorlavo.expire.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_2371;

import org.dorlavo.expire.Expire;
import org.dorlavo.expire.ItemExpire;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1703.class)
public abstract class ScreenHandlerMixin {

    @Shadow
    @Final
    public class_2371<class_1735> field_7761;

    @Shadow
    public abstract class_1735 method_7611(int index);

    @Inject(
            method = "onSlotClick",
            at = @At("HEAD")
    )
    public void tryExpire(int slotId, int button, class_1713 actionType, class_1657 player, CallbackInfo ci){
        try {
            // Negative ids and ids at or past the list size are skipped, so method_7611 only
            // receives indexes that exist in field_7761.
            if (slotId > -1 && slotId < field_7761.size()) {
                ItemExpire.trySlotExpire(method_7611(slotId));
            }
        }catch(Exception x){
            Expire.LOGGER.error("Something failed in the ScreenHandlerMixin.onSlotClick Mixin",x);
        }
    }
}
