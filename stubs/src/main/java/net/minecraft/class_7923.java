// Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923): the block registry, holding the
// blocks of class_2246, and the item registry, holding the vanilla items that the mod and its default
// config name.
package net.minecraft;

import java.lang.reflect.Field;
import java.util.Map;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("air");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("air");

    static {
        Map<String, String> names = Map.of("field_10124", "air", "field_10375", "tnt", "field_9983", "ladder");
        try {
            for (Field f : class_2246.class.getFields()) {
                class_2378.method_10230(field_41175, new class_2960(names.getOrDefault(f.getName(), f.getName())),
                        (class_2248) f.get(null));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (String id : ("air arrow tnt crossbow bow iron_sword diamond_sword netherite_axe trident iron_axe"
                + " stone_sword wooden_sword golden_sword shield iron_chestplate chainmail_boots ender_pearl snowball"
                + " egg fire_charge fishing_rod firework_rocket cobweb obsidian iron_bars tripwire_hook lever").split(" ")) {
            class_2378.method_10230(field_41178, new class_2960(id), new class_1792(new class_1792.class_1793()));
        }
    }

    static final class_1792 AIR = field_41178.method_10223(new class_2960("air"));
}
