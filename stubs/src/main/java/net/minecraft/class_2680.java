// Stand-in for Minecraft 1.20.1's BlockState (intermediary class_2680): a block and its property values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * A block state whose method_11657 accepts any property, unlike Minecraft, which throws when the
 * block lacks that property.
 */
public record class_2680(class_2248 block, Map<class_2769<?>, Object> properties) {
    public boolean method_26215() { return block == class_2246.field_10124; }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<class_2769<?>, Object> with = new HashMap<>(properties);
        with.put(property, value);
        return new class_2680(block, Map.copyOf(with));
    }

    @Override public String toString() { return block + (properties.isEmpty() ? "" : properties.toString()); }
}
