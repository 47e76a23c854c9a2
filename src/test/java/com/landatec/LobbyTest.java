package com.landatec;

import com.landatec.client.gui.screens.CustomMatchScreen;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Custom lobbies: hosting, joining, starting and leaving. */
class LobbyTest extends ConsoleTest {

    @Test
    void loadoutOpenedAfterTheLobbyWasAnnouncedShowsJoinAndJoiningMarksThePlayerIn() {
        run("join Bob", "join Alex", "Alex /siege loadout");
        click("Alex", "HOST MATCH");
        assertInstanceOf(CustomMatchScreen.class, screen("Alex"));
        run("Bob /siege loadout");
        click("Bob", "Alex [JOIN]");
        assertTrue(messages("Bob").contains("§a[SIEGE] Joined Alex's lobby."));
        assertTrue(labels("Bob").contains("✔ JOINED"), labels("Bob").toString());
        assertTrue(labels("Alex").contains("Bob [IN]"), labels("Alex").toString());
    }
}
