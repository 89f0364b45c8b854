// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): slots, and listeners told of
// every slot whose stack changed since the last update.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.method_10211();
    private final List<class_1799> trackedStacks = new ArrayList<>();
    private final List<class_1712> listeners = new ArrayList<>();

    /** addSlot */
    public class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        trackedStacks.add(class_1799.field_8037);
        return slot;
    }

    public class_1735 method_7611(int index) { return field_7761.get(index); }

    public void method_7596(class_1712 listener) {
        listeners.add(listener);
        method_7623();
    }

    /** sendContentUpdates */
    public void method_7623() {
        for (int i = 0; i < field_7761.size(); i++) {
            class_1799 stack = field_7761.get(i).method_7677();
            // Only a new stack object counts as changed; Minecraft compares contents.
            if (stack == trackedStacks.get(i)) continue;
            trackedStacks.set(i, stack);
            for (class_1712 listener : listeners) listener.method_7635(this, i, stack);
        }
    }

    /**
     * Does nothing; Minecraft's moves stacks.
     */
    public void onSlotClick(int slotIndex, int button, class_1713 actionType, class_1657 player) {
    }
}
