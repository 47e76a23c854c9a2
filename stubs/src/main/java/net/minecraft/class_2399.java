// Stand-in for Minecraft 1.20.1's LadderBlock (intermediary class_2399).
package net.minecraft;

public class class_2399 extends class_2248 {
    public static final class_2769<class_2350> field_11253 = new class_2769<>("facing");

    class_2399(class_4970.class_2251 settings) { super(settings); }
}
