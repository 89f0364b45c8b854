// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    /** What this player dropped into the world. */
    public final List<class_1799> dropped = new ArrayList<>();
    public class_1703 currentScreenHandler;

    public class_3222(class_3218 world) {
        super(world);
    }

    public class_3218 method_14220() { return (class_3218) method_37908(); }

    public class_1799 dropItem(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        dropped.add(stack);
        return stack;
    }

    public void onScreenHandlerOpened(class_1703 screenHandler) {
        currentScreenHandler = screenHandler;
    }
}
