// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client of this process.
package net.minecraft;

public class class_310 {
    private static final class_310 instance = new class_310();
    /** player: null when not in a world */
    public class_746 field_1724;

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** Runs the task on the game thread: here the one thread that also delivers packets. */
    public void execute(Runnable task) { task.run(); }
}
