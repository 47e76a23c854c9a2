/*
 * Plays matches end to end through the console: joining a queue from the loadout screen, the map
 * vote, spawn selection, the round with its loadout and timer, the return to the lobby, and solo
 * mode. Each stage is a timed phase counted in ticks: 600 for the vote, 300 for spawn select, 3600
 * for the default round and 60 before players return. The helpers read queue counts and vote marks
 * from drawn text, and positions from the player's coordinates cut to whole numbers.
 */
package com.landatec;

import com.landatec.client.gui.screens.LoadoutScreen;
import com.landatec.client.gui.screens.MapVoteScreen;
import com.landatec.client.gui.screens.SpawnSelectScreen;
import com.landatec.config.SiegeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_339;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Queues, map vote, spawn select, the round, and solo mode. */
class MatchTest extends ConsoleTest {

    /**
     * Queue status is drawn as one text, for example 2v2  1 / 4, with two spaces after the mode.
     */
    private boolean drawsQueue(String name, String status) {
        return drawn(name).stream().anyMatch(t -> t.startsWith("▶ QUEUEING " + status + " @ "));
    }

    private String position(String name) {
        // The int casts drop the fraction, so a player at 94.5 reads 94, and negative values round
        // toward zero.
        return (int) player(name).x + " " + (int) player(name).y + " " + (int) player(name).z;
    }

    @Test
    void queueButtonsShowTheServersCountAndAFullQueueStartsAMatch() {
        String[] names = {"A", "B", "C", "D"};
        for (String n : names) run("join " + n, n + " /siege loadout");
        click("A", "2v2");
        // A second click on the same mode does not count A twice, so the status stays at 1 / 4.
        click("A", "2v2");
        assertTrue(drawsQueue("A", "2v2  1 / 4"), drawn("A").toString());
        click("B", "2v2");
        assertTrue(drawsQueue("A", "2v2  2 / 4"), drawn("A").toString());
        click("C", "2v2");
        // The fourth 2v2 player fills a queue of twice the mode, so the map vote opens at once for
        // all four.
        click("D", "2v2");
        for (String n : names) assertInstanceOf(MapVoteScreen.class, screen(n));
        run("tick 600");
        assertEquals(2, count("DEFENDERS", names));
        assertEquals(2, count("ATTACKERS", names));
    }

    @Test
    void queueRefusesAnInvalidModeAndAMatchInProgressAndMovesAPlayerToAnotherMode() {
        run("join A", "join B", "join C", "A /siege loadout", "B /siege loadout");
        // Mode 4 is refused with a message and leaves A in no queue, which getPlayerMode reports
        // as 0.
        LandaTec.GAME_MANAGER.queuePlayer(player("A"), 4);
        assertTrue(messages("A").contains("§c[SIEGE] Invalid mode. Choose 1v1, 2v2, or 3v3."));
        assertEquals(0, LandaTec.GAME_MANAGER.getPlayerMode(player("A")));
        click("A", "3v3");
        click("B", "3v3");
        assertTrue(drawsQueue("B", "3v3  2 / 6"));
        // Choosing 2v2 moves A out of 3v3, so B sees the 3v3 count fall from 2 to 1.
        click("A", "2v2");
        assertEquals(2, LandaTec.GAME_MANAGER.getPlayerMode(player("A")));
        assertTrue(drawsQueue("B", "3v3  1 / 6"), drawn("B").toString());
        run("op C", "C /siege map warehouse");
        // With a map started, queueing is refused and C stays in no queue.
        LandaTec.GAME_MANAGER.queuePlayer(player("C"), 1);
        assertTrue(messages("C").contains("§c[SIEGE] A match is in progress. Try again soon."));
        assertEquals(0, LandaTec.GAME_MANAGER.getPlayerMode(player("C")));
    }

    @Test
    void mostVotedMapIsChosenBuiltAndOpensSpawnSelect() {
        // Mode 1 with three players still leaves one defender and two attackers, as checked below.
        run("join A", "join B", "join C", "op A", "A /siege start 1");
        // The map that wins when no vote is counted gets one vote; another gets two
        Map<String, Integer> tally = new HashMap<>();
        SiegeConfig.MAPS.forEach(m -> tally.put(m.id, 0));
        // Both ids come from the same key order, so noVoteWinner and chosen differ whenever there
        // are at least two maps.
        String noVoteWinner = tally.keySet().iterator().next();
        String chosen = tally.keySet().stream().filter(id -> !id.equals(noVoteWinner)).findFirst().orElseThrow();
        vote("A", chosen);
        vote("B", chosen);
        vote("C", noVoteWinner);
        // A's vote is marked on A's own screen before the vote ends.
        assertTrue(drawn("A").stream().anyMatch(t -> t.startsWith("✔ VOTED @ ")));
        run("tick 600");
        String name = chosen.toUpperCase();
        for (String n : new String[]{"A", "B", "C"}) assertTrue(messages(n).contains("§6[SIEGE] MAP SELECTED: §f" + name));
        // Building the chosen map puts field_10174 at its lobbyCenter x and z, height 64.
        int[] centre = SiegeConfig.MAPS.stream().filter(m -> m.id.equals(chosen)).findFirst().orElseThrow().lobbyCenter;
        assertSame(class_2246.field_10174, block(centre[0], 64, centre[2]));
        assertEquals(1, count("DEFENDERS", "A", "B", "C"));
        for (String n : new String[]{"A", "B", "C"}) {
            List<String> entries = labels(n).stream().filter(l -> l.startsWith("ENTRY")).toList();
            // Only attackers get ENTRY buttons, three of them here; defenders get none.
            assertEquals(team(n).equals("ATTACKERS") ? List.of("ENTRY 1", "ENTRY 2", "ENTRY 3") : List.of(), entries);
        }
    }

    /** Clicks VOTE on the row that shows the map's name. */
    private void vote(String name, String mapId) {
        // Map rows are found by the uppercased id drawn as text, which matches only where the
        // display name equals the uppercased id, as for the defaults.
        String row = drawn(name).stream().filter(t -> t.startsWith(mapId.toUpperCase() + " @ ")).findFirst().orElseThrow();
        // The y after the last comma is the text's row; the VOTE button on that row starts one
        // pixel higher.
        int nameY = Integer.parseInt(row.substring(row.lastIndexOf(',') + 1));
        class_339 button = screen(name).children().stream().filter(b -> b.method_46427() == nameY - 1).findFirst().orElseThrow();
        // Clicks five pixels inside the button's top-left corner rather than at its centre.
        run(name + " click " + (button.method_46426() + 5) + " " + (button.method_46427() + 5));
    }

    @Test
    void attackerPicksAnEntryAndTheRoundStartsAtTheChosenSpawnsWithTheLoadout() {
        run("join A", "join B", "op A", "A /siege map warehouse");
        // The server deals the teams, so the test first finds which of A and B attacks.
        String attacker = team("A").equals("ATTACKERS") ? "A" : "B", defender = attacker.equals("A") ? "B" : "A";
        click(attacker, "ENTRY 3");
        // The chosen card is drawn over its button, so it shows
        class_339 third = screen(attacker).children().get(2);
        List<String> entries = drawn(attacker).stream().filter(t -> t.startsWith("ENTRY")).toList();
        assertEquals("ENTRY @ " + (third.method_46426() + 10) + "," + (third.method_46427() + 22), entries.get(entries.size() - 1));
        click(attacker, "CONFIRM SPAWN");
        // After CONFIRM SPAWN is clicked, that same button's field_22763 reads false.
        assertFalse(screen(attacker).children().stream().filter(w -> plain(w.method_25369().getString()).equals("CONFIRM SPAWN"))
                .findFirst().orElseThrow().field_22763);
        click(defender, "READY");
        // The round begins exactly 300 ticks after the map start: at 299 the attacker is still
        // choosing, and one more tick moves both players.
        run("tick 299");
        assertInstanceOf(SpawnSelectScreen.class, screen(attacker));
        run("tick 1");
        // The attacker lands at the chosen entry's spawn and the defender at the map's defender
        // spawn, and both screens close.
        assertEquals("94 65 106", position(attacker));
        assertEquals("94 65 94", position(defender));
        assertNull(screen(attacker));
        assertNull(screen(defender));
        assertTrue(messages(attacker).contains("§9[SIEGE] BREACH THE OBJECTIVE!"));
        assertTrue(messages(defender).contains("§c[SIEGE] DEFEND THE OBJECTIVE!"));
        for (String n : new String[]{attacker, defender}) {
            // Every player gets the default loadout, with siege_tnt in slot 3 and three arrows in
            // the last slot.
            assertEquals(List.of("minecraft:crossbow x1", "minecraft:stone_sword x1", "minecraft:ender_pearl x1",
                    "landatec:siege_tnt x1"), hotbar(n).subList(0, 4));
            assertEquals("minecraft:arrow x3", hotbar(n).get(8));
        }
    }

    @Test
    void roundEndsAfterTheRoundTimeAndEveryoneIsBackInTheLobbyThreeSecondsLater() {
        // 300 ticks of spawn select, then 3599 of the round; the default round_time_seconds of 180
        // is 3600 ticks, so one more tick ends it.
        run("join A", "join B", "op A", "A /siege map warehouse", "tick 300", "tick 3599");
        assertFalse(messages("A").stream().anyMatch(m -> m.contains("ROUND OVER")));
        run("tick 1");
        assertTrue(messages("A").contains("§6[SIEGE] ROUND OVER — Returning to lobby..."));
        assertTrue(messages("B").contains("§6[SIEGE] ROUND OVER — Returning to lobby..."));
        // Players are moved back to 0 64 0 only 60 ticks, three seconds, after ROUND OVER, and the
        // loadout screen opens again.
        run("tick 59");
        assertFalse(position("A").equals("0 64 0"));
        run("tick 1");
        for (String n : new String[]{"A", "B"}) {
            assertEquals("0 64 0", position(n));
            assertInstanceOf(LoadoutScreen.class, screen(n));
        }
    }

    @Test
    void soloPutsThePlayerAloneAsAttackerOnAnEnabledMap() {
        // Maps 0 and 2 are switched off in memory only, leaving CONSTRUCTION as the single enabled
        // default; startServer calls SiegeConfig.load before each test.
        SiegeConfig.MAPS.get(0).enabled = false;
        SiegeConfig.MAPS.get(2).enabled = false;
        run("join A", "join B", "A /siege loadout");
        click("A", "SOLO");
        assertTrue(messages("A").contains("§7[SIEGE] Starting solo mode..."));
        assertTrue(messages("A").contains("§6[SIEGE] MAP: §fCONSTRUCTION"));
        // Solo places A on that map before the spawn phase, and after 300 ticks A stands at a
        // different spot on it.
        assertEquals("300 70 100", position("A"));
        assertEquals("ATTACKERS", team("A"));
        // Solo leaves B untouched, with no screen and no message.
        assertNull(screen("B"));
        run("tick 300");
        assertEquals("304 65 104", position("A"));
        assertTrue(messages("B").isEmpty());
    }
}
