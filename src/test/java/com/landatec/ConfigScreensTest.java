/*
 * Checks the SIEGE CONFIG and MANAGE MAPS screens reached from the modmenu console line. It covers
 * the five settings fields, SAVE against CANCEL and Esc, and the map list's toggle, duplicate,
 * scroll and delete buttons. Each check clicks or types through the console, then reads either the
 * screen or the config file on disk, which every change on the map list rewrites.
 */
package com.landatec;

import com.landatec.client.gui.screens.LoadoutScreen;
import com.landatec.client.gui.screens.MapEditScreen;
import com.landatec.client.gui.screens.MapsListScreen;
import com.landatec.client.gui.screens.SiegeConfigScreen;
import com.landatec.config.SiegeConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The Mod Menu screens: SIEGE CONFIG and MANAGE MAPS. */
class ConfigScreensTest extends ConsoleTest {

    /**
     * Reads the text of the first five text fields on the open screen, in the order the screen
     * adds them.
     */
    private List<String> fields(String name) {
        return IntStream.range(0, 5).mapToObj(i -> field(name, i).method_1882()).toList();
    }

    @Test
    void configScreenShowsTheSettingsAndSaveWritesThemAndReturnsToTheParent() throws Exception {
        // Opening the config over the loadout screen makes that screen the parent that every exit
        // returns to.
        run("join A", "A /siege loadout", "A modmenu");
        assertInstanceOf(SiegeConfigScreen.class, screen("A"));
        assertEquals(List.of("3", "180", "15", "30", "45"), fields("A"));
        type("A", 0, "2");
        // A non-number in round time is ignored on save, so the file keeps 180 while team size and
        // prep time take the typed 2 and 60.
        type("A", 1, "abc");
        type("A", 4, "60");
        click("A", "SAVE");
        assertInstanceOf(LoadoutScreen.class, screen("A"));
        JsonObject match = config().getAsJsonObject("match");
        assertEquals(2, match.get("team_size").getAsInt());
        assertEquals(180, match.get("round_time_seconds").getAsInt());
        assertEquals(60, match.get("prep_time_seconds").getAsInt());
        assertEquals(2, SiegeConfig.TEAM_SIZE);
    }

    @Test
    void cancelAndEscReturnToTheParentWithoutSaving() throws Exception {
        run("join A", "A /siege loadout", "A modmenu");
        type("A", 0, "1");
        click("A", "CANCEL");
        assertInstanceOf(LoadoutScreen.class, screen("A"));
        run("A modmenu");
        // The second edit is left with Esc instead of CANCEL; neither way may change the loaded
        // TEAM_SIZE or the file.
        type("A", 0, "1");
        run("A esc");
        assertInstanceOf(LoadoutScreen.class, screen("A"));
        assertEquals(3, SiegeConfig.TEAM_SIZE);
        assertEquals(3, config().getAsJsonObject("match").get("team_size").getAsInt());
    }

    @Test
    void mapsListTogglesDuplicatesScrollsAndDeletesSavingEachChange() throws Exception {
        run("join A", "A modmenu");
        click("A", "MANAGE MAPS");
        assertInstanceOf(MapsListScreen.class, screen("A"));
        // The first ON button belongs to the first map, so its label turns OFF and map 0 is saved
        // disabled.
        click("A", "ON");
        assertEquals("OFF", labels("A").get(0));
        assertFalse(config().getAsJsonArray("maps").get(0).getAsJsonObject().get("enabled").getAsBoolean());
        // Each DUPE LAST copies the current last map. Three defaults plus five copies gives eight;
        // the first copy of ruins lands at index 3 as ruins_copy, and copies are saved disabled.
        for (int i = 0; i < 5; i++) click("A", "DUPE LAST");
        JsonArray maps = config().getAsJsonArray("maps");
        assertEquals(8, maps.size());
        assertEquals("ruins_copy", maps.get(3).getAsJsonObject().get("id").getAsString());
        assertFalse(maps.get(3).getAsJsonObject().get("enabled").getAsBoolean());
        // Only seven of the eight rows offer EDIT, so the list is taller than the screen, and one
        // scroll step moves the first row, WAREHOUSE, out of view.
        assertEquals(7, labels("A").stream().filter("EDIT"::equals).count());
        run("A scroll 400 200 -1");
        assertTrue(drawn("A").stream().anyMatch(t -> t.startsWith("CONSTRUCTION @ ")));
        assertFalse(drawn("A").stream().anyMatch(t -> t.startsWith("WAREHOUSE @ ")));
        // With WAREHOUSE scrolled away, the first ✕ sits on CONSTRUCTION at index 1, so after the
        // delete ruins moves up to index 1.
        click("A", "✕");
        maps = config().getAsJsonArray("maps");
        assertEquals(7, maps.size());
        assertEquals("ruins", maps.get(1).getAsJsonObject().get("id").getAsString());
        // Esc leaves the editor back to the list, and BACK leaves the list back to SIEGE CONFIG.
        click("A", "+ ADD NEW MAP");
        assertInstanceOf(MapEditScreen.class, screen("A"));
        run("A esc");
        click("A", "BACK");
        assertInstanceOf(SiegeConfigScreen.class, screen("A"));
    }
}
