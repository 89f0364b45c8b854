// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

public class class_3222 extends class_1657 {
    public class_1703 currentScreenHandler;

    public class_3222(class_3218 world) {
        super(world);
    }

    public class_3218 method_14220() { return (class_3218) method_37908(); }

    /** Throws the stack into the world; the stand-in world keeps no entities. */
    public class_1799 dropItem(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        return stack;
    }

    public void onScreenHandlerOpened(class_1703 screenHandler) {
        currentScreenHandler = screenHandler;
    }
}
