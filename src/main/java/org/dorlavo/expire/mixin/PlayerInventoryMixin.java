/*
 * Hooks the return of dropSelectedItem so the stack being dropped is first given any configured
 * automatic expiry, then swapped for ItemExpire.getDustOf when it has expired.
 */
package org.dorlavo.expire.mixin;

import net.minecraft.class_1661;
import net.minecraft.class_1799;

import org.dorlavo.expire.ExpireTime;
import org.dorlavo.expire.ItemExpire;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1661.class)
public abstract class PlayerInventoryMixin {

    @Inject(method="dropSelectedItem", at=@At("RETURN"), cancellable = true)
    public void checkOnDrop(boolean entireStack, CallbackInfoReturnable<class_1799> cir) {
        class_1799 stack = cir.getReturnValue();
        // Setting the automatic expiry first means the check below already sees it.
        ItemExpire.trySetAutoExpire(stack);
        if (ExpireTime.isExpired(stack)) {
            cir.setReturnValue(ItemExpire.getDustOf(stack));
        }
    }
}
