// Stand-in for Minecraft's World (intermediary class_1937): its side and its time in ticks.
package net.minecraft;

public class class_1937 {
    /** isClient */
    public final boolean field_9236;
    public long time;

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public long method_8510() { return time; }
}
