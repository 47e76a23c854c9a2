// Stand-in for Minecraft 1.20.1's Items (intermediary class_1802).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8107 = class_7923.field_41178.method_10223(new class_2960("arrow"));
}
