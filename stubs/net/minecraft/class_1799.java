// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count, NBT and a name.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(class_2378.field_11142.method_10223(new class_2960("air")), 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;
    private class_2561 customName;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() { return item; }
    public int method_7947() { return count; }
    public void method_7939(int count) { this.count = count; }
    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    /**
     * Keeps the name in its own field rather than in NBT as Minecraft does, so method_7969 stays
     * null after naming.
     */
    public class_1799 method_7977(class_2561 name) {
        customName = name;
        return this;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return class_2378.field_11142.isIn(tag, item);
    }

    /** getName: the custom name, else the item's. */
    public class_2561 method_7964() {
        return customName != null ? customName : item.method_7848();
    }

    /** getTooltip as a client builds it: the name, the item's own lines, then the callback's. */
    public List<class_2561> method_7950(class_1657 player, class_1836 context) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        item.method_7851(this, player == null ? null : player.method_37908(), lines, context);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, lines);
        return lines;
    }

    @Override
    public String toString() {
        return count + " " + class_2378.field_11142.method_10221(item) + (customName == null ? "" : " \"" + customName.getString() + "\"") + (nbt == null ? "" : " " + nbt);
    }
}
