// Stand-in for Minecraft's Registry (intermediary class_2378). The item registry knows a handful of
// vanilla items and two tags; an unknown id gives its default entry, air.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    public static final class_5321<class_2378<class_1792>> field_25108 = new class_5321<>(new class_2960("item"));
    public static final class_2378<class_1792> field_11142 = new class_2378<>(new class_2960("air"));

    static {
        // Only these six vanilla items exist here; any other vanilla id gives air.
        for (String id : new String[]{"air", "oak_log", "stick", "stone", "oak_sapling", "bread"})
            method_10230(field_11142, new class_2960(id), new class_1792(new class_1792.class_1793()));
        // Each tag holds one item; Minecraft's logs and saplings tags hold many.
        field_11142.tags.put(new class_2960("logs"), Set.of(field_11142.method_10223(new class_2960("oak_log"))));
        field_11142.tags.put(new class_2960("saplings"), Set.of(field_11142.method_10223(new class_2960("oak_sapling"))));
    }

    private final class_2960 defaultId;
    private final Map<class_2960, T> entries = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Map<class_2960, Set<T>> tags = new HashMap<>();

    private class_2378(class_2960 defaultId) {
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public T method_10223(class_2960 id) {
        return entries.getOrDefault(id, entries.get(defaultId));
    }

    /** getId */
    public class_2960 method_10221(T entry) {
        return ids.getOrDefault(entry, defaultId);
    }

    public boolean isIn(class_6862<T> tag, T entry) {
        return tags.getOrDefault(tag.id(), Set.of()).contains(entry);
    }
}
