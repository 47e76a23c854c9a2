/*
 * Drives the /siege command through console lines against a fresh server per test. It checks the
 * help text, operator-only match starts, the accepted mode range, the map listing and a direct map
 * start. Each test joins players, runs commands as them, then reads their chat messages and open
 * screens through the ConsoleTest helpers. Teams are read from the spawn select screen once the
 * map vote has run its 600 ticks.
 */
package com.landatec;

import com.landatec.client.gui.screens.MapVoteScreen;
import com.landatec.client.gui.screens.SpawnSelectScreen;
import com.landatec.game.GameManager;

import host.GameConsole;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Mod start and the /siege command. */
class CommandTest extends ConsoleTest {

    @Test
    void modStartRegistersSiegeTntAndEachServerStartCreatesAGameManager() throws Exception {
        // The id is built from the landatec namespace and the siege_tnt path. Both lookups by it
        // must return the very objects LandaTec holds, and the reverse lookup must give back the
        // same id.
        class_2960 id = new class_2960("landatec", "siege_tnt");
        assertSame(LandaTec.SIEGE_TNT, class_7923.field_41175.method_10223(id));
        assertSame(LandaTec.SIEGE_TNT.method_8389(), class_7923.field_41178.method_10223(id));
        assertEquals(id, class_7923.field_41178.method_10221(LandaTec.SIEGE_TNT.method_8389()));
        // Each GameConsole starts a server, so building a second one here must replace the
        // GAME_MANAGER that the first start made.
        GameManager first = LandaTec.GAME_MANAGER;
        assertNotNull(first);
        new GameConsole(CONFIG.getParent().getParent());
        assertNotSame(first, LandaTec.GAME_MANAGER);
    }

    @Test
    void siegeAlonePrintsTheHelp() {
        run("join Alex", "Alex /siege");
        // The help arrives as one message; plain strips its formatting before the prefix and
        // contents are checked.
        String help = plain(messages("Alex").get(0));
        assertTrue(help.startsWith("=== SIEGE COMMANDS ==="), help);
        assertTrue(help.contains("/siege start [1|2|3]") && help.contains("/siege map <id>"), help);
    }

    @Test
    void siegeStartSplitsAllOnlinePlayersIntoTeamsAndOpensTheMapVote() {
        String[] names = {"A", "B", "C", "D", "E"};
        for (String n : names) run("join " + n);
        // Only an operator forces a match on everyone
        run("op A", "B /siege start 2", "B /siege map ruins");
        for (String n : names) assertNull(screen(n));
        assertEquals(2, messages("B").size());
        run("A /siege start 2");
        for (String n : names) assertInstanceOf(MapVoteScreen.class, screen(n));
        // 600 ticks close the vote; with five players in mode 2, two become defenders and the
        // other three attack.
        run("tick 600");
        assertEquals(2, count("DEFENDERS", names));
        assertEquals(3, count("ATTACKERS", names));
    }

    @Test
    void siegeStartRefusesAModeOutsideOneToThree() {
        // Modes 4 and 0 lie on either side of the accepted 1 to 3, so each yields one message
        // starting with §c, and no screen opens.
        run("join A", "join B", "op A", "A /siege start 4", "A /siege start 0");
        assertNull(screen("A"));
        assertNull(screen("B"));
        assertEquals(2, messages("A").size());
        assertTrue(messages("A").stream().allMatch(m -> m.startsWith("§c")), messages("A").toString());
    }

    @Test
    void siegeMapListsTheMapsAndStartsTheNamedOneWithoutAVote() {
        // Listing needs no operator; the first four messages are the header and then one line per
        // default map, in config order.
        run("join A", "join B", "join C", "A /siege map");
        assertEquals(List.of("§6=== AVAILABLE MAPS ===", " §ewarehouse §8- §fWAREHOUSE", " §econstruction §8- §fCONSTRUCTION",
                " §eruins §8- §fRUINS"), messages("A").subList(0, 4));
        // Naming a map skips the vote, so every player goes straight to spawn select and is told
        // the map's display name.
        run("op A", "A /siege map ruins");
        for (String n : new String[]{"A", "B", "C"}) {
            assertInstanceOf(SpawnSelectScreen.class, screen(n));
            assertTrue(messages(n).contains("§6[SIEGE] MAP: §fRUINS"));
        }
        // TEAM_SIZE 3 but three players: one defender, the rest attack
        assertEquals(1, count("DEFENDERS", "A", "B", "C"));
    }

    @Test
    void siegeMapWithAnUnknownIdPrintsAnErrorAndTheList() {
        // The unknown-map reply lists the maps in a different line format from /siege map, with
        // the id first and the display name in brackets.
        run("join A", "op A", "A /siege map nowhere");
        assertTrue(messages("A").get(0).contains("[SIEGE] Unknown map \"nowhere\". Available maps:"));
        assertEquals(List.of(" §7- §fwarehouse §8(WAREHOUSE)", " §7- §fconstruction §8(CONSTRUCTION)", " §7- §fruins §8(RUINS)"),
                messages("A").subList(1, 4));
        assertNull(screen("A"));
    }
}
