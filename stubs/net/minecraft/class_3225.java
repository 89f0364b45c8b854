// Stand-in for Minecraft's ServerPlayerInteractionManager (intermediary class_3225).
package net.minecraft;

public class class_3225 {
    /** Using a stack on a block: the stand-in world has no blocks that act, so it passes. */
    public class_1269 interactBlock(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hitResult) {
        return class_1269.field_5811;
    }
}
