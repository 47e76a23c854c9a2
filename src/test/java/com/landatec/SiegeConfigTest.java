/*
 * Tests SiegeConfig.load and save against the file at CONFIG, checking both the static SiegeConfig
 * fields and the JSON that config() returns. A missing or outdated file is replaced by the
 * defaults, which overwrite values such as team_size, unless the file cannot be written, in which
 * case the values read stay in effect. The round-trip test saves non-default values, zeroes them
 * and loads again.
 */
package com.landatec;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.landatec.config.SiegeConfig;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/** landatec.json: defaults, outdated files, save and load. */
class SiegeConfigTest extends ConsoleTest {

    @Test
    void missingFileIsWrittenWithDefaults() throws Exception {
        // Deleting the file first makes load create it; TEAM_SIZE is set to 1 beforehand, so the
        // assertion of 3 shows that load takes the default rather than keeping the field's old
        // value.
        Files.delete(CONFIG);
        SiegeConfig.TEAM_SIZE = 1;
        SiegeConfig.load();
        assertTrue(Files.exists(CONFIG));
        assertEquals(3, config().getAsJsonArray("maps").size());
        assertEquals(List.of("warehouse", "construction", "ruins"), SiegeConfig.MAPS.stream().map(m -> m.id).toList());
        assertEquals(7, SiegeConfig.PRIMARY_OPTIONS.size());
        assertTrue(SiegeConfig.GADGET_OPTIONS.contains("landatec:siege_tnt"));
        assertEquals(3, SiegeConfig.TEAM_SIZE);
        assertEquals(180, SiegeConfig.ROUND_TIME_SECONDS);
    }

    @Test
    void outdatedFileIsRewrittenWithDefaults() throws Exception {
        // The file falls behind the defaults in three different ways: the third of three maps is
        // removed, the first three of seven primary options are removed, or the gadget option at
        // index 6 is removed.
        List<Consumer<JsonObject>> outdated = List.of(
                root -> root.getAsJsonArray("maps").remove(2),
                root -> { for (int i = 0; i < 3; i++) root.getAsJsonArray("primary_options").remove(0); },
                root -> root.getAsJsonArray("gadget_options").remove(6));
        for (Consumer<JsonObject> change : outdated) {
            JsonObject root = config();
            // team_size 2 is written with each change, and 3 is read back after load, so an
            // outdated file is replaced by the defaults as a whole rather than merged with its
            // values.
            root.getAsJsonObject("match").addProperty("team_size", 2);
            change.accept(root);
            Files.writeString(CONFIG, root.toString());
            SiegeConfig.load();
            assertEquals(3, SiegeConfig.TEAM_SIZE);
            assertEquals(3, config().getAsJsonArray("maps").size());
            assertEquals(7, config().getAsJsonArray("primary_options").size());
        }
    }

    @Test
    void outdatedFileThatCannotBeRewrittenIsKeptAsRead() throws Exception {
        JsonObject root = config();
        root.getAsJsonObject("match").addProperty("team_size", 2);
        root.getAsJsonArray("maps").remove(2);
        Files.writeString(CONFIG, root.toString());
        readOnly(true);
        try {
            // Skips rather than fails when neither step made the file unwritable, as for root
            // without a working chattr.
            assumeFalse(Files.isWritable(CONFIG), "the config could not be made read-only here");
            SiegeConfig.load();
        } finally {
            // Restored in finally so the file can be written again even when load throws.
            readOnly(false);
        }
        // The rewrite failed, so the values read stay in effect: team size 2 and only the two maps
        // left in the file.
        assertEquals(2, SiegeConfig.TEAM_SIZE);
        assertEquals(2, SiegeConfig.MAPS.size());
    }

    /** A read-only file; root writes past file modes, so the file is also made immutable. */
    private static void readOnly(boolean on) throws Exception {
        CONFIG.toFile().setWritable(!on);
        // The exit code of chattr is not checked; the test's assumption on Files.isWritable
        // decides whether the file really became read-only.
        new ProcessBuilder("chattr", on ? "+i" : "-i", CONFIG.toString()).start().waitFor();
    }

    @Test
    void savedConfigLoadsBackWithEveryField() throws Exception {
        SiegeConfig.TEAM_SIZE = 2;
        SiegeConfig.ROUND_TIME_SECONDS = 100;
        SiegeConfig.SPAWN_SELECT_TIME_SECONDS = 10;
        SiegeConfig.MAP_VOTE_TIME_SECONDS = 20;
        SiegeConfig.PREP_TIME_SECONDS = 30;
        // The later assertions expect seven utility options with this one at index 6, so six are
        // present before it is added.
        SiegeConfig.UTILITY_OPTIONS.add("landatec:siege_tnt");
        SiegeConfig.MapEntry depot = new SiegeConfig.MapEntry();
        depot.id = "depot";
        depot.displayName = "DEPOT";
        depot.enabled = false;
        depot.defenderSpawn = new int[]{1, 2, 3};
        depot.attackerSpawns = new ArrayList<>(List.of(new int[]{4, 5, 6}, new int[]{7, 8, 9}));
        depot.lobbyCenter = new int[]{10, 11, 12};
        SiegeConfig.MAPS.add(depot);
        SiegeConfig.save();
        // Every number is zeroed after save, so the assertions below can only pass if load reads
        // the values back from the file.
        SiegeConfig.TEAM_SIZE = SiegeConfig.ROUND_TIME_SECONDS = SiegeConfig.SPAWN_SELECT_TIME_SECONDS = 0;
        SiegeConfig.MAP_VOTE_TIME_SECONDS = SiegeConfig.PREP_TIME_SECONDS = 0;
        SiegeConfig.load();

        assertEquals(List.of(2, 100, 10, 20, 30), List.of(SiegeConfig.TEAM_SIZE, SiegeConfig.ROUND_TIME_SECONDS,
                SiegeConfig.SPAWN_SELECT_TIME_SECONDS, SiegeConfig.MAP_VOTE_TIME_SECONDS, SiegeConfig.PREP_TIME_SECONDS));
        assertEquals(List.of(7, 8, 7, 7), List.of(SiegeConfig.PRIMARY_OPTIONS.size(), SiegeConfig.SECONDARY_OPTIONS.size(),
                SiegeConfig.GADGET_OPTIONS.size(), SiegeConfig.UTILITY_OPTIONS.size()));
        assertEquals("landatec:siege_tnt", SiegeConfig.UTILITY_OPTIONS.get(6));
        SiegeConfig.MapEntry loaded = SiegeConfig.MAPS.get(3);
        assertEquals("depot", loaded.id);
        assertEquals("DEPOT", loaded.displayName);
        assertFalse(loaded.enabled);
        assertArrayEquals(new int[]{1, 2, 3}, loaded.defenderSpawn);
        // Checking the second spawn shows that the order of attacker_spawns survives the round
        // trip, and the raw JSON below shows that both spawns were written.
        assertArrayEquals(new int[]{7, 8, 9}, loaded.attackerSpawns.get(1));
        assertArrayEquals(new int[]{10, 11, 12}, loaded.lobbyCenter);
        JsonArray spawns = config().getAsJsonArray("maps").get(3).getAsJsonObject().getAsJsonArray("attacker_spawns");
        assertEquals(2, spawns.size());
    }
}
