// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named long and string values.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public long method_10537(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public boolean method_10545(String key) { return values.containsKey(key); }
    public void method_10544(String key, long value) { values.put(key, value); }
    public void method_10582(String key, String value) { values.put(key, value); }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    /**
     * Prints Java map text such as {a=5}, unlike Minecraft, whose NbtCompound prints SNBT such as
     * {a:5L}.
     */
    @Override
    public String toString() { return values.toString(); }
}
