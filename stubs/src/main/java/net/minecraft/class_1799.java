// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799): an item and a count.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == null || item == class_7923.AIR || count <= 0; }

    public class_1792 method_7909() { return item == null ? class_7923.AIR : item; }

    /**
     * The game's ItemStack prints the count before the item; this prints item, " x", count, or
     * "empty".
     */
    @Override public String toString() { return method_7960() ? "empty" : item + " x" + count; }
}
