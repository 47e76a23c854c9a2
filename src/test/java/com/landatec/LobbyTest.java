/*
 * Exercises custom lobbies: hosting from the loadout screen, joining through the JOIN button, and
 * the host cycling each player's team marker. It also covers START MATCH, Esc closing the lobby,
 * and the refusals for joining with no lobby, joining during a match, or hosting a second time.
 * Lobby state lives in the GameManager, so other players' loadout screens show or hide the JOIN
 * entry as it changes.
 */
package com.landatec;

import com.landatec.client.gui.screens.CustomMatchScreen;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Custom lobbies: hosting, joining, starting and leaving. */
class LobbyTest extends ConsoleTest {

    @Test
    void loadoutOpenedAfterTheLobbyWasAnnouncedShowsJoinAndJoiningMarksThePlayerIn() {
        // Bob's loadout is opened after Alex hosts, so the JOIN entry must appear on a screen
        // built once the lobby exists.
        run("join Bob", "join Alex", "Alex /siege loadout");
        click("Alex", "HOST MATCH");
        assertInstanceOf(CustomMatchScreen.class, screen("Alex"));
        run("Bob /siege loadout");
        click("Bob", "Alex [JOIN]");
        assertTrue(messages("Bob").contains("§a[SIEGE] Joined Alex's lobby."));
        assertTrue(labels("Bob").contains("✔ JOINED"), labels("Bob").toString());
        assertTrue(labels("Alex").contains("Bob [IN]"), labels("Alex").toString());
    }

    @Test
    void hostAssignsTeamsAndStartMatchUsesExactlyThoseTeamsAndClosesTheLobby() {
        run("join Alex", "join Bob", "join Cid", "join Dan", "Bob /siege loadout", "Alex /siege loadout");
        click("Alex", "HOST MATCH");
        // The host's list holds every online player, each starting at [+], between the back button
        // and START MATCH.
        assertEquals(List.of("<-", "Alex [+]", "Bob [+]", "Cid [+]", "Dan [+]", "START MATCH"), labels("Alex"));
        assertTrue(labels("Bob").contains("Alex [JOIN]"));
        // Each click moves a marker one step round [+], [→], [←]: once gives [→], twice gives [←],
        // and three times returns to [+].
        click("Alex", "Bob");
        click("Alex", "Cid");
        click("Alex", "Cid");
        for (int i = 0; i < 3; i++) click("Alex", "Dan");
        click("Alex", "Alex");
        assertEquals(List.of("<-", "Alex [→]", "Bob [→]", "Cid [←]", "Dan [+]", "START MATCH"), labels("Alex"));
        // The back button, found first because its label is only <-, puts Alex back to [+].
        click("Alex", "<-");
        assertEquals("Alex [+]", labels("Alex").get(1));
        // [→] players become attackers, [←] players become defenders, and [+] players are left
        // out; the host, left at [+], gets no screen and stops being host.
        click("Alex", "START MATCH");
        assertNull(screen("Alex"));
        assertEquals("ATTACKERS", team("Bob"));
        assertEquals("DEFENDERS", team("Cid"));
        assertNull(screen("Dan"));
        assertFalse(LandaTec.GAME_MANAGER.isHost(player("Alex").method_5667()));
        // After the 300-tick spawn phase, only the two assigned players get their objective
        // messages.
        run("tick 300");
        assertTrue(messages("Bob").contains("§9[SIEGE] BREACH THE OBJECTIVE!"));
        assertTrue(messages("Cid").contains("§c[SIEGE] DEFEND THE OBJECTIVE!"));
        assertFalse(messages("Dan").stream().anyMatch(m -> m.contains("OBJECTIVE")));
        assertFalse(messages("Alex").stream().anyMatch(m -> m.contains("OBJECTIVE")));
        // Starting the match closed the lobby, so a later loadout screen offers no JOIN.
        run("Dan /siege loadout");
        assertFalse(labels("Dan").stream().anyMatch(l -> l.contains("JOIN")), labels("Dan").toString());
    }

    @Test
    void escLeavesTheLobbyAndClosesItForEveryone() {
        run("join Alex", "join Bob", "Bob /siege loadout", "Alex /siege loadout");
        click("Alex", "HOST MATCH");
        assertTrue(labels("Bob").contains("Alex [JOIN]"));
        // Esc on the host's lobby screen closes the lobby itself, not only the screen.
        run("Alex esc");
        assertNull(screen("Alex"));
        assertTrue(messages("Alex").contains("§7[SIEGE] Lobby closed."));
        assertFalse(labels("Bob").stream().anyMatch(l -> l.contains("JOIN")), labels("Bob").toString());
    }

    @Test
    void joiningWithNoLobbyOrDuringAMatchAndASecondHostAreRefused() {
        run("join Alex", "join Bob", "join Cid");
        // Called directly rather than through a button, since with no lobby no JOIN is shown.
        LandaTec.GAME_MANAGER.joinLobby(player("Bob"));
        assertTrue(messages("Bob").contains("§c[SIEGE] No active lobby."));
        run("Alex /siege loadout", "Bob /siege loadout");
        click("Alex", "HOST MATCH");
        // Alex already hosts, so Bob's HOST MATCH is refused and Alex stays host.
        click("Bob", "HOST MATCH");
        assertTrue(messages("Bob").contains("§c[SIEGE] Another host is already active."));
        assertTrue(LandaTec.GAME_MANAGER.isHost(player("Alex").method_5667()));
        run("op Cid", "Cid /siege map warehouse");
        // A map started by an operator counts as a match in progress, so joining is refused.
        LandaTec.GAME_MANAGER.joinLobby(player("Cid"));
        assertTrue(messages("Cid").contains("§c[SIEGE] A match is already in progress."));
    }
}
