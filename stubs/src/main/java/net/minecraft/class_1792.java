// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792) and Item.Settings (class_1793).
package net.minecraft;

public class class_1792 {
    /**
     * The settings are ignored here; Minecraft's Item takes its max stack size and more from them.
     */
    public class_1792(class_1793 settings) {}

    public static class class_1793 {}

    @Override public String toString() { return class_7923.field_41178.method_10221(this).toString(); }
}
