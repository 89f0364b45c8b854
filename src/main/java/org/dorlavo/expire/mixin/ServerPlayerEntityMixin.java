/*
 * Applies expiry for a player: stacks passed to dropItem are swapped for dust when expired, and
 * each screen handler the player opens gets a listener that runs ItemExpire.trySlotExpire on every
 * slot it reports as updated. Both hooks skip their work when the world from method_14220 has
 * field_9236 set.
 */
package org.dorlavo.expire.mixin;

import net.minecraft.class_1703;
import net.minecraft.class_1712;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.dorlavo.expire.ItemExpire;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public abstract class ServerPlayerEntityMixin {
    //drop item method
    @ModifyVariable(method = "dropItem", at = @At(value="HEAD"), ordinal = 0, argsOnly = true)
    public class_1799 checkOnDrop(class_1799 stack) {
        //need to run only server-side
        return this.method_14220().field_9236 ? stack : ItemExpire.getDustIfExpired(stack);
    }

    @Shadow
    public abstract class_3218 method_14220();

    @Unique
    private final class_1712 expireListener = new class_1712() {
        @Override
        public void method_7635(class_1703 handler, int slotId, class_1799 stack) {
            ItemExpire.trySlotExpire(handler.method_7611(slotId));
        }

        @Override
        public void method_7633(class_1703 handler, int property, int value) {
        }
    };

    @Inject(method = "onScreenHandlerOpened", at=@At("HEAD"))
    private void addScreenHandlerListener(class_1703 screenHandler, CallbackInfo ci) {
        //need to run only server-side
        if(!(this.method_14220().field_9236))
            screenHandler.method_7596(expireListener);
    }
}
