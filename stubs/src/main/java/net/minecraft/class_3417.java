// Stand-in for Minecraft 1.20.1's SoundEvents (intermediary class_3417): the sounds the mod plays, named by
// their fields; nothing is played, the host prints them.
package net.minecraft;

public final class class_3417 {
    private static final class_3414 SOUND_14622 = new class_3414("field_14622");

    public static final class_6880<class_3414> field_14622 = () -> SOUND_14622;
    public static final class_3414 field_14709 = new class_3414("field_14709");
    public static final class_3414 field_14627 = new class_3414("field_14627");
}
