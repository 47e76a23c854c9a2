// Stand-in for Minecraft 1.20.1's AbstractBlock (intermediary class_4970) and its Settings (class_2251).
package net.minecraft;

public abstract class class_4970 {
    public static class class_2251 {
        class_2251() {}

        public static class_2251 method_9630(class_4970 block) { return new class_2251(); }

        public class_2251 method_9632(float strength) { return this; }
    }
}
