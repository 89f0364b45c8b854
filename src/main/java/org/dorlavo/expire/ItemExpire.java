/*
 * Applies expiry to stacks in hands, in container slots and passed as values. Each helper first
 * gives a stack its configured auto-expire date if it has none, then swaps an expired stack for
 * the conversion built by getDustOf. Conversion checks exact item mappings first, then item tags,
 * then falls back to dust or an echo crystal, keeping the original count.
 */
package org.dorlavo.expire;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_6862;

import org.dorlavo.expire.config.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ItemExpire {
    /**
     * Returns true only when the hand's stack was replaced; a null player or hand returns false.
     */
    public static boolean tryExpireHand(@Nullable class_1657 player, @Nullable class_1268 hand) {
        if(player == null || hand == null) return false;
        class_1799 stack = player.method_5998(hand);
        trySetAutoExpire(stack);
        if(ExpireTime.isExpired(stack)) {
            player.method_6122(hand, getDustOf(stack));
            return true;
        }
        return false;
    }

    public static void trySlotExpire(@Nullable class_1735 slot) {
        if(slot == null) return;
        trySetAutoExpire(slot.method_7677());
        if(ExpireTime.isExpired(slot.method_7677()))
            slot.method_7673(getDustOf(slot.method_7677()));
    }

    public static void trySlotsExpire(@Nullable class_2371<class_1735> slots) {
        if(slots == null) return;
        for(class_1735 slot: slots)
            trySlotExpire(slot);
    }

    public static class_1799 getDustIfExpired(class_1799 originalStack) {
        trySetAutoExpire(originalStack);
        // When the stack has not expired, the same instance comes back, possibly with a newly
        // stamped date.
        return ExpireTime.isExpired(originalStack) ? getDustOf(originalStack) : originalStack;
    }

    @NotNull
    public static class_1799 getDustOf(@Nullable class_1799 originalStack) {
        // With no stack to copy, a single default conversion item is returned.
        if(originalStack == null)
            return new class_1799(Config.settings.useDust ? Expire.DUST : Expire.CRYSTAL_ECHO, 1);
        class_1792 item = Config.itemConversions.get(originalStack.method_7909());
        if(item != null)
            return new class_1799(item, originalStack.method_7947());
        // Tags are tried in the key set's iteration order, so when several tags match, the first
        // one reached wins.
        for(class_6862<class_1792> tag : Config.tagConversions.keySet())
            if(originalStack.method_31573(tag))
                return new class_1799(Config.tagConversions.get(tag), originalStack.method_7947());

        // The dust gets a custom name built from the original item's name; the crystal instead
        // keeps that name as a RemindsOf string in its NBT.
        if(Config.settings.useDust)
            return new class_1799(Expire.DUST, originalStack.method_7947()).method_7977(class_2561.method_30163("Dust of " + originalStack.method_7909().method_7848().getString()));
        class_1799 stack = Expire.CRYSTAL_ECHO.method_7854();
        stack.method_7939(originalStack.method_7947());
        stack.method_7948().method_10582("RemindsOf", originalStack.method_7909().method_7848().getString());
        return stack;
    }

    public static void trySetAutoExpire(@Nullable class_1799 stack) {
        // A stack that already has a date is left alone, so its auto date is set once and later
        // config changes do not move it.
        if(stack == null || ExpireTime.isExpiring(stack)) return;
        if(Config.itemAutoExpire.containsKey(stack.method_7909())) {
            // The configured value is an offset added to the current reference time; exact item
            // entries are checked before any tag.
            ExpireTime.setExpire(stack, ExpireTime.time.getReference() + Config.itemAutoExpire.get(stack.method_7909()));
            return;
        }

        for(class_6862<class_1792> tag : Config.tagAutoExpire.keySet())
            if(stack.method_31573(tag)) {
                ExpireTime.setExpire(stack, ExpireTime.time.getReference() + Config.tagAutoExpire.get(tag));
                return;
            }
    }
}
