// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378): maps ids to entries and back;
// an unknown id gives the default entry, as the game's defaulted registries do.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final class_2960 defaultId;

    class_2378(String defaultId) { this.defaultId = new class_2960(defaultId); }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public T method_10223(class_2960 id) { return byId.getOrDefault(id, byId.get(defaultId)); }

    public class_2960 method_10221(T entry) { return ids.getOrDefault(entry, defaultId); }
}
