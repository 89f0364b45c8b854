// Stand-in for Minecraft's Slot (intermediary class_1735): one place in a list of stacks.
package net.minecraft;

import java.util.List;

public class class_1735 {
    private final List<class_1799> stacks;
    private final int index;

    public class_1735(List<class_1799> stacks, int index) {
        this.stacks = stacks;
        this.index = index;
    }

    public class_1799 method_7677() { return stacks.get(index); }
    public void method_7673(class_1799 stack) { stacks.set(index, stack); }
}
