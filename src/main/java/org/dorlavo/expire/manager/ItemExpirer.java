package org.dorlavo.expire.manager;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2561;

import org.dorlavo.expire.Config;
import org.dorlavo.expire.Expire;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swaps expired stacks for dust or echo items. Every check goes through Expire.manager, so its
 * clock and config decide what is expired.
 */
public class ItemExpirer {
    /**
     * Triggers Item expiration based on the specified hand
     * @param player The player that is using the Item
     * @param hand Hand being used
     * @return Whether the item was turned to dust or not
     */
    public boolean attemptExpireHand(@Nullable class_1657 player, @Nullable class_1268 hand){
        if(player == null || hand == null){
            return false;
        }

        class_1799 stack = player.method_5998(hand);

        // Only the stack in the given hand is checked and replaced. The method returns true only
        // when a swap happened.
        if(Expire.manager.isExpired(stack)){
            player.method_6122(hand, getDustOf(stack));
            return true;
        }

        return false;
    }

    /**
     * Triggers Item expiration based on the slot specified
     * @param slot The slot the item lies in
     */
    public void attemptExpireSlot(@Nullable class_1735 slot){
        
        // The slot's stack is read again so the replacement is built from the same expired stack.
        if(slot != null && Expire.manager.isExpired(slot.method_7677())){
            slot.method_7673(getDustOf(slot.method_7677()));
        }

    }

    /**
     * Triggers Item expiration based on the slots specified (ideal when parsing through all slots)
     * @param slots The slots being checked
     */
    public void attemptExpireSlots(@Nullable class_2371<class_1735> slots){
        if(slots == null){
            return;
        }

        for(var slot : slots){
            attemptExpireSlot(slot);
        }
    }

    /**
     * Gets the Dust or Echo equivalent of the original expired stack
     * @param originalStack Item being checked
     * @return If the stack isn't expired the original stack is returned
     */
    public class_1799 getDustOrOriginal(@Nullable class_1799 originalStack){
        // Unexpired and null stacks pass through unchanged, so a null input returns null.
        return Expire.manager.isExpired(originalStack) ? getDustOf(originalStack) : originalStack;
    }

    /**
     * Returns a dust or echo reference of the item, depending on the configuration
     * @param originalStack Item being checked
     * @return A single plain dust or echo, depending on the configuration, if originalStack is null
     */
    public @NotNull class_1799 getDustOf(@Nullable class_1799 originalStack) {

        if (originalStack != null) {

            // Dust keeps the original count and carries "Dust of " plus the original item's
            // string. The echo also keeps the count, but stores that string in its "RemindsOf"
            // tag.
            if (Config.useDust) {
                return new class_1799(Expire.DUST, originalStack.method_7947()).method_7977(class_2561.method_30163("Dust of " + originalStack.method_7909().method_7848().getString()));
            } else {
                class_1799 stack = Expire.CRYSTAL_ECHO.method_7854();
                stack.method_7939(originalStack.method_7947());
                stack.method_7948().method_10582("RemindsOf", originalStack.method_7909().method_7848().getString());

                return stack;
            }

        }

        // With no original stack there is no count or name to copy, so a single plain item is
        // returned.
        return new class_1799(Config.useDust ? Expire.DUST : Expire.CRYSTAL_ECHO, 1);
    }

}
