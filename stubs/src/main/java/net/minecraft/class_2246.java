// Stand-in for Minecraft 1.20.1's Blocks (intermediary class_2246): the blocks the mod names. Only air,
// tnt and ladder are known by their game ids; the others are registered under their field's name.
package net.minecraft;

public final class class_2246 {
    private static final class_4970.class_2251 S = new class_4970.class_2251();

    public static final class_2248 field_10124 = new class_2248(S), field_10375 = new class_2248(S),
            field_9983 = new class_2399(S), field_10360 = new class_2248(S), field_10056 = new class_2248(S),
            field_10093 = new class_2248(S), field_10161 = new class_2248(S), field_10171 = new class_2248(S),
            field_10174 = new class_2248(S), field_9975 = new class_2248(S), field_10037 = new class_2248(S),
            field_10620 = new class_2248(S), field_10219 = new class_2248(S), field_10340 = new class_2248(S),
            field_10454 = new class_2248(S), field_10445 = new class_2248(S), field_9989 = new class_2248(S),
            field_10255 = new class_2248(S);
}
