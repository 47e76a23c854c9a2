/*
 * Covers the loadout screen opened by /siege loadout, its item pickers, and the items a player
 * holds once a round starts. The labels of the first four widgets show the chosen items, and an
 * open picker draws its options at x 338, which the picker helpers filter on. Loadouts set on the
 * GameManager or saved with SOLO are handed out after the 300-tick spawn phase. The tests then
 * read them from the hotbar, the armour list and field_7544.
 */
package com.landatec;

import com.landatec.client.gui.screens.LoadoutScreen;
import com.landatec.config.SiegeConfig;
import com.landatec.data.Loadout;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The loadout screen, its pickers, and the loadout given when a round begins. */
class LoadoutTest extends ConsoleTest {

    /**
     * Turns an item id into the label form the screens use, for example minecraft:stone_sword into
     * STONE SWORD; an id without a colon throws.
     */
    private static String shortName(String id) { return id.split(":")[1].toUpperCase().replace("_", " "); }

    /** The items the open picker shows, top to bottom, as "NAME @ x,y". */
    private List<String> picker(String name) {
        // Picker entries are told apart from other drawn text only by their x of 338.
        return drawn(name).stream().filter(t -> t.contains(" @ 338,")).toList();
    }

    private List<String> pickerNames(String name) {
        return picker(name).stream().map(t -> t.substring(0, t.indexOf(" @ "))).toList();
    }

    @Test
    void loadoutCommandOpensTheScreenWithTheDefaultLoadoutAndTheConfiguredOptions() {
        run("join Alex", "Alex /siege loadout");
        assertInstanceOf(LoadoutScreen.class, screen("Alex"));
        assertTrue(messages("Alex").contains("§a[SIEGE] Loadout screen opened."));
        assertEquals(List.of("CROSSBOW", "STONE SWORD", "ENDER PEARL"), labels("Alex").subList(0, 3));
        // The default utility, landatec:siege_tnt, is not a utility option: the slot shows an option
        assertTrue(SiegeConfig.UTILITY_OPTIONS.stream().map(LoadoutTest::shortName).toList().contains(labels("Alex").get(3)));
        click("Alex", "STONE SWORD");
        // Opening the secondary picker also draws a text starting with 8 ops, and every option it
        // shows must come from SECONDARY_OPTIONS.
        assertTrue(drawn("Alex").stream().anyMatch(t -> t.startsWith("8 ops @ ")));
        assertTrue(SiegeConfig.SECONDARY_OPTIONS.stream().map(LoadoutTest::shortName).toList().containsAll(pickerNames("Alex")));
    }

    @Test
    void pickerScrollsALongListAndThePickedItemIsSavedAndGivenNextRound() {
        run("join Alex", "Alex /siege loadout");
        click("Alex", "CROSSBOW");
        List<String> top = pickerNames("Alex");
        // The picker shows six entries at once.
        assertEquals(6, top.size());
        // One step down shifts the list by one, exposing a seventh entry that was hidden.
        run("Alex scroll 400 250 -1");
        List<String> bottom = pickerNames("Alex");
        assertEquals(top.subList(1, 6), bottom.subList(0, 5));
        String seventh = bottom.get(5);
        assertFalse(top.contains(seventh));
        // A second step down changes nothing, so the list ends at its seventh entry; two steps up
        // then stop at the top.
        run("Alex scroll 400 250 -1");
        assertEquals(bottom, pickerNames("Alex"));
        run("Alex scroll 400 250 1", "Alex scroll 400 250 1");
        assertEquals(top, pickerNames("Alex"));
        run("Alex scroll 400 250 -1");

        // After one step down, the seventh entry is the sixth one visible; the click lands one
        // pixel inside its drawn text position.
        String[] at = picker("Alex").get(5).split(" @ ")[1].split(",");
        run("Alex click " + (Integer.parseInt(at[0]) + 1) + " " + (Integer.parseInt(at[1]) + 1));
        // Picking closes the picker and puts the item on the first slot label.
        assertEquals(seventh, labels("Alex").get(0));
        assertTrue(picker("Alex").isEmpty());
        // SOLO saves the loadout and starts a round, so after the 300 ticks the picked item is in
        // hotbar slot 0.
        click("Alex", "SOLO");
        assertTrue(messages("Alex").contains("§a[SIEGE] Loadout saved."));
        run("tick 300");
        assertEquals(seventh, shortName(hotbar("Alex").get(0).split(" ")[0]));
    }

    @Test
    void roundLoadoutPutsArrowsArmourAndSiegeTntInTheirSlotsAndSkipsUnknownItems() {
        run("join Alex", "join Bob");
        // Stray items are placed before the round so the test can see the round loadout clear
        // them: hotbar slot 5 and field_7544 both end up empty.
        player("Alex").method_31548().method_5447(5, hotbarStack("minecraft:cobweb"));
        player("Alex").method_31548().method_5447(40, hotbarStack("minecraft:shield"));
        // Alex's utility is plain tnt, and the fourth id names no item. Bob's third value is not
        // an id at all, and his fourth is tnt.
        LandaTec.GAME_MANAGER.setPlayerLoadout(player("Alex"),
                new Loadout("minecraft:bow", "minecraft:iron_chestplate", "minecraft:tnt", "minecraft:no_such_item"));
        LandaTec.GAME_MANAGER.setPlayerLoadout(player("Bob"),
                new Loadout("minecraft:trident", "minecraft:chainmail_boots", "Not An Id", "minecraft:tnt"));
        run("op Alex", "Alex /siege map warehouse", "tick 300");

        // Alex gets the bow in slot 0 and siege_tnt in place of tnt in slot 2. The unknown id
        // leaves slot 3 empty, and three arrows go in slot 8.
        assertEquals(List.of("minecraft:bow x1", "empty", "landatec:siege_tnt x1", "empty", "empty", "empty", "empty",
                "empty", "minecraft:arrow x3"), hotbar("Alex"));
        // The chestplate sits at index 2 of field_7548, while Bob's boots below sit at index 0.
        assertEquals("[empty, empty, minecraft:iron_chestplate x1, empty]", player("Alex").method_31548().field_7548.toString());
        assertEquals("[empty]", player("Alex").method_31548().field_7544.toString());
        // Bob gets the trident in slot 0 and siege_tnt in slot 3. The bad id is skipped, so slot 2
        // is empty, and no arrows go in slot 8.
        assertEquals(List.of("minecraft:trident x1", "empty", "empty", "landatec:siege_tnt x1", "empty", "empty", "empty",
                "empty", "empty"), hotbar("Bob"));
        assertEquals("[minecraft:chainmail_boots x1, empty, empty, empty]", player("Bob").method_31548().field_7548.toString());
    }

    /**
     * Borrows Loadout to build a stack of one item from its id, leaving the other three values
     * empty.
     */
    private static net.minecraft.class_1799 hotbarStack(String id) {
        return new Loadout(id, "", "", "").getPrimaryStack();
    }
}
