// Stand-in for Minecraft 1.20.1's Direction (intermediary class_2350): only NORTH is used.
package net.minecraft;

public enum class_2350 {
    field_11043;

    @Override public String toString() { return "north"; }
}
