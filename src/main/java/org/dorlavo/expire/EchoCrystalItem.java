/*
 * Defines an item whose tooltip adds one line beyond the base lines. That line shows the string
 * stored under the RemindsOf key in the stack's NBT. Stacks with no NBT, or without that key, show
 * only the base tooltip.
 */
package org.dorlavo.expire;

import java.util.List;

import net.fabricmc.fabric.api.item.v1.FabricItemSettings;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;

import org.jetbrains.annotations.Nullable;

public class EchoCrystalItem extends class_1792 {
    public static final String TOOLTIP_KEY = "RemindsOf";

    public EchoCrystalItem() {
        super(new FabricItemSettings().group(class_1761.field_7932).rarity(class_1814.field_8906));
    }

    @Override
    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
        super.method_7851(stack, world, tooltip, context);
        class_2487 nbt = stack.method_7969();
        if (nbt == null)
            return;

        // The stored string is added to the tooltip as it is; the § codes only set the colours
        // around it.
        if (nbt.method_10545(TOOLTIP_KEY)) {
            tooltip.add(class_2561.method_30163("§7It reminds you of §5" + nbt.method_10558(TOOLTIP_KEY)));
        }
    }
}
