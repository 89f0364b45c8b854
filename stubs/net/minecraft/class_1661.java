// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): main, armor and off hand.
package net.minecraft;

public class class_1661 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** selectedSlot */
    public int field_7545;

    /** Takes the selected stack (all of it, or one item) out of the inventory and returns it. */
    public class_1799 dropSelectedItem(boolean entireStack) {
        class_1799 stack = field_7547.get(field_7545);
        if (entireStack || stack.method_7947() <= 1) {
            field_7547.set(field_7545, class_1799.field_8037);
            return stack;
        }
        stack.method_7939(stack.method_7947() - 1);
        return new class_1799(stack.method_7909(), 1);
    }
}
