// Stand-in for Minecraft's Item (intermediary class_1792), with its Settings (class_1793).
package net.minecraft;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class class_1792 {
    public class_1792(class_1793 settings) {
    }

    /** getName: the registry path in words, "oak_log" reads "Oak Log". */
    public class_2561 method_7848() {
        StringBuilder name = new StringBuilder();
        for (String word : class_2378.field_11142.method_10221(this).getPath().split("_"))
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return class_2561.method_30163(name.toString());
    }

    public class_1799 method_7854() {
        return new class_1799(this, 1);
    }

    public void method_7851(class_1799 stack, @Nullable class_1937 world, List<class_2561> tooltip, class_1836 context) {
    }

    public static class class_1793 {
    }
}
