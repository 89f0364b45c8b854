// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): an inventory in a world.
package net.minecraft;

public class class_1657 {
    private final class_1661 inventory = new class_1661();
    private final class_1937 world;

    public class_1657(class_1937 world) {
        this.world = world;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : inventory.field_7544.get(0);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) inventory.field_7547.set(inventory.field_7545, stack);
        else inventory.field_7544.set(0, stack);
    }

    public class_1799 method_6047() { return inventory.field_7547.get(inventory.field_7545); }
    public class_1661 method_31548() { return inventory; }
    public class_1937 method_37908() { return world; }
}
