/*
 * Runs before interactBlock and ends it early with class_1269.field_5814 in two cases, otherwise
 * letting the interaction proceed.
 */
package org.dorlavo.expire.mixin;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3225;
import net.minecraft.class_3965;

import org.dorlavo.expire.ExpireTime;
import org.dorlavo.expire.ItemExpire;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3225.class)
public abstract class ServerPlayerInteractionManagerMixin {

    @Inject(method="interactBlock", at=@At("HEAD"), cancellable = true)
    public void tryExpireBlock(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult, CallbackInfoReturnable<class_1269> cir) {
        // With field_9236 set the stack is only tested with isExpired; otherwise
        // ItemExpire.tryExpireHand gets the player and hand, and the call is cut short only when
        // it returns true.
        if (world.field_9236 && ExpireTime.isExpired(stack)) {
            cir.setReturnValue(class_1269.field_5814);
        } else if (!world.field_9236 && ItemExpire.tryExpireHand(player, hand)) {
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
