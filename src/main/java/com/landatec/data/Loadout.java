/*
 * Holds the registry id strings for four loadout slots: primary, secondary, gadget and utility.
 * Each stack getter resolves its id afresh on every call, so an id changed through a setter shows
 * up in the next stack returned. Ids that cannot be resolved give the empty stack instead of an
 * error.
 */
package com.landatec.data;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class Loadout {
    private String primaryId;
    private String secondaryId;
    private String gadgetId;
    private String utilityId;

    public Loadout(String primaryId, String secondaryId, String gadgetId, String utilityId) {
        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.gadgetId = gadgetId;
        this.utilityId = utilityId;
    }

    public class_1799 getPrimaryStack() { return resolveItem(primaryId); }
    public class_1799 getSecondaryStack() { return resolveItem(secondaryId); }
    public class_1799 getGadgetStack() { return resolveItem(gadgetId); }
    public class_1799 getUtilityStack() { return resolveItem(utilityId); }

    public String getPrimaryId() { return primaryId; }
    public String getSecondaryId() { return secondaryId; }
    public String getGadgetId() { return gadgetId; }
    public String getUtilityId() { return utilityId; }

    public void setPrimaryId(String id) { this.primaryId = id; }
    public void setSecondaryId(String id) { this.secondaryId = id; }
    public void setGadgetId(String id) { this.gadgetId = id; }
    public void setUtilityId(String id) { this.utilityId = id; }

    // Looks up the item by registry id; returns an empty stack for missing or invalid ids
    private class_1799 resolveItem(String id) {
        // Null and "" both return the shared empty stack before any identifier is built from them.
        if (id == null || id.isEmpty()) return class_1799.field_8037;
        try {
            // The id is parsed as "namespace:path", as in "minecraft:crossbow". A string the
            // identifier constructor rejects throws here and ends in the catch below.
            class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
            return new class_1799(item);
        } catch (Exception e) {
            // Any exception raised while parsing the id or building the stack is swallowed and
            // turned into the empty stack.
            return class_1799.field_8037;
        }
    }

    /**
     * Each call builds a new instance, so a caller can change its ids without touching any other
     * loadout.
     */
    public static Loadout defaultLoadout() {
        return new Loadout(
            "minecraft:crossbow",       // Primary
            "minecraft:stone_sword",    // Secondary
            "minecraft:ender_pearl",    // Gadget
            "landatec:siege_tnt"        // Utility
        );
    }
}
