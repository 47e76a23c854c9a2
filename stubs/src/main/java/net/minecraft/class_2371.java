// Stand-in for Minecraft 1.20.1's DefaultedList (intermediary class_2371): a fixed-size list whose clear()
// refills it with the default and keeps its size.
package net.minecraft;

import java.util.AbstractList;
import java.util.Arrays;

public class class_2371<E> extends AbstractList<E> {
    private final Object[] items;
    private final E defaultValue;

    class_2371(int size, E defaultValue) {
        this.items = new Object[size];
        this.defaultValue = defaultValue;
        clear();
    }

    @SuppressWarnings("unchecked")
    @Override public E get(int index) { return (E) items[index]; }

    @Override public E set(int index, E value) {
        E old = get(index);
        items[index] = value;
        return old;
    }

    @Override public int size() { return items.length; }

    @Override public void clear() { Arrays.fill(items, defaultValue); }
}
