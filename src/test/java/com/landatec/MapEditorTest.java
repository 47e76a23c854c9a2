/*
 * Walks from modmenu through MANAGE MAPS into the map editor, adds and edits a map, and reads the
 * saved result from the config file. Buttons on the editor rebuild its widgets, so the tests check
 * that typed text survives them. SAVE returns to the list only for a map with an id.
 */
package com.landatec;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.landatec.client.gui.screens.MapEditScreen;
import com.landatec.client.gui.screens.MapsListScreen;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Mod Menu config, MANAGE MAPS, then the map editor. */
class MapEditorTest extends ConsoleTest {

    /**
     * The maps array is read fresh from disk on each call, so it reflects the last save.
     */
    private JsonObject lastMap() throws Exception {
        JsonArray maps = config().getAsJsonArray("maps");
        return maps.get(maps.size() - 1).getAsJsonObject();
    }

    @Test
    void addedMapKeepsTypedValuesAcrossRebuildsAndEditRemovesASpawn() throws Exception {
        run("join Alex", "Alex modmenu");
        click("Alex", "MANAGE MAPS");
        click("Alex", "+ ADD NEW MAP");
        type("Alex", 0, "depot");
        type("Alex", 1, "DEPOT");
        // The third field holds the first defender spawn coordinate, saved as defender_spawn[0].
        type("Alex", 2, "5");
        // A new map starts with one attacker spawn, so adding one leaves two spawn rows, each with
        // a - button.
        click("Alex", "+ ATK SPAWN");
        click("Alex", "ENABLED");
        assertEquals("depot", field("Alex", 0).method_1882());
        assertEquals("DEPOT", field("Alex", 1).method_1882());
        assertEquals("5", field("Alex", 2).method_1882());
        assertEquals(2, labels("Alex").stream().filter("-"::equals).count());
        // Three toggles starting from ENABLED end on disabled, which is what the saved map must
        // show.
        click("Alex", "DISABLED");
        click("Alex", "ENABLED");
        click("Alex", "SAVE");
        assertInstanceOf(MapsListScreen.class, screen("Alex"));
        JsonObject depot = lastMap();
        assertEquals("depot", depot.get("id").getAsString());
        assertFalse(depot.get("enabled").getAsBoolean());
        assertEquals(5, depot.getAsJsonArray("defender_spawn").get(0).getAsInt());
        assertEquals(2, depot.getAsJsonArray("attacker_spawns").size());

        // The three default maps come first, so the fourth EDIT opens depot.
        click("Alex", "EDIT", 3);
        assertInstanceOf(MapEditScreen.class, screen("Alex"));
        click("Alex", "-");
        click("Alex", "SAVE");
        assertEquals(1, lastMap().getAsJsonArray("attacker_spawns").size());
        assertEquals("DEPOT", lastMap().get("display_name").getAsString());

        // A stored map with three spawns: the labels stand beside their fields
        click("Alex", "EDIT", 0);
        // Labels are drawn three pixels below their field's top, so MAP ID must end with that y.
        String idRow = "," + (field("Alex", 0).method_46427() + 3);
        assertTrue(drawn("Alex").stream().anyMatch(t -> t.startsWith("MAP ID @ ") && t.endsWith(idRow)), drawn("Alex").toString());
    }

    @Test
    void mapWithAnEmptyIdIsNotSaved() throws Exception {
        run("join Alex", "Alex modmenu");
        click("Alex", "MANAGE MAPS");
        click("Alex", "+ ADD NEW MAP");
        type("Alex", 1, "NAMELESS");
        click("Alex", "SAVE");
        // With an empty id, SAVE stays on the editor and the file still holds only the three
        // default maps.
        assertInstanceOf(MapEditScreen.class, screen("Alex"));
        assertEquals(3, config().getAsJsonArray("maps").size());
    }
}
