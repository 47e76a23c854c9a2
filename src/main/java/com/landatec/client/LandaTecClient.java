/*
 * Handles every server-to-client siege packet. Each receiver reads its fields from the buffer in a
 * fixed order that must match how the server writes them, then passes the screen work to
 * client.execute. That work either opens a screen or updates one only if a screen of the expected
 * type is already open. The static lobbyHostName and isHost fields hold lobby state across
 * packets. LOBBY_INFO sets them, while LOBBY_CLOSED, OPEN_MAP_VOTE and MATCH_START clear them.
 */
package com.landatec.client;

import com.landatec.client.gui.screens.CustomMatchScreen;
import com.landatec.client.gui.screens.LoadoutScreen;
import com.landatec.client.gui.screens.MapVoteScreen;
import com.landatec.client.gui.screens.SpawnSelectScreen;
import com.landatec.network.SiegePackets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;

@Environment(EnvType.CLIENT)
public class LandaTecClient implements ClientModInitializer {

    /** Stores the lobby host's name on the client, set by LOBBY_INFO packet. */
    public static String lobbyHostName = null;

    /** True if the local player is the lobby host. */
    public static boolean isHost = false;

    @Override
    public void onInitializeClient() {

        // ── Open loadout screen ──────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.OPEN_LOADOUT,
                (client, handler, buf, responseSender) -> {
                    // Each of the four lists arrives as a count followed by that many strings. For
                    // example, pc = 2 consumes two strings before sc is read, so a count that
                    // disagrees with the strings sent shifts every later read.
                    int pc = buf.readInt(); List<String> primaries   = readStrings(buf, pc);
                    int sc = buf.readInt(); List<String> secondaries = readStrings(buf, sc);
                    int gc = buf.readInt(); List<String> gadgets     = readStrings(buf, gc);
                    int uc = buf.readInt(); List<String> utilities   = readStrings(buf, uc);
                    // The four current selections come after all four lists and are read in the
                    // same primary, secondary, gadget, utility order.
                    String curPrimary   = buf.method_19772();
                    String curSecondary = buf.method_19772();
                    String curGadget    = buf.method_19772();
                    String curUtility   = buf.method_19772();

                    // All fields are read into locals before the deferred task, so the task uses
                    // only captured values and never touches the buffer.
                    client.execute(() -> client.method_1507(new LoadoutScreen(
                            primaries, secondaries, gadgets, utilities,
                            curPrimary, curSecondary, curGadget, curUtility
                    )));
                }
        );

        // ── Queue status (counter on loadout screen) ─────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.QUEUE_STATUS,
                (client, handler, buf, responseSender) -> {
                    int teamSize       = buf.readInt();
                    int current        = buf.readInt();
                    int required       = buf.readInt();

                    client.execute(() -> {
                        // A status update that arrives while no loadout screen is open is dropped
                        // rather than stored.
                        if (client.field_1755 instanceof LoadoutScreen ls) {
                            ls.updateQueueStatus(teamSize, current, required);
                        }
                    });
                }
        );

        // ── Map vote ──────────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.OPEN_MAP_VOTE,
                (client, handler, buf, responseSender) -> {
                    // Ids and names are interleaved per map. With count = 3 the loop reads six
                    // strings (id, name, id, name, id, name) and then the vote time.
                    int count = buf.readInt();
                    List<String> mapIds   = new ArrayList<>();
                    List<String> mapNames = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        mapIds.add(buf.method_19772());
                        mapNames.add(buf.method_19772());
                    }
                    int timeSeconds = buf.readInt();

                    client.execute(() -> {
                        // Opening the map vote ends the lobby phase, so the host state is cleared
                        // before the vote screen replaces the current one.
                        lobbyHostName = null;
                        isHost = false;
                        client.method_1507(new MapVoteScreen(mapIds, mapNames, timeSeconds));
                    });
                }
        );

        // ── Spawn select ──────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.OPEN_SPAWN_SELECT,
                (client, handler, buf, responseSender) -> {
                    // Reads the team name, the number of spawn options and the countdown in
                    // seconds, in that order.
                    String teamName   = buf.method_19772();
                    int spawnCount    = buf.readInt();
                    int timeSeconds   = buf.readInt();

                    client.execute(() -> client.method_1507(
                            new SpawnSelectScreen(teamName, spawnCount, timeSeconds)
                    ));
                }
        );

        // ── Match start ───────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.MATCH_START,
                (client, handler, buf, responseSender) -> {
                    // The packet carries no fields. The task clears the host state and passes null
                    // in place of a screen, so whichever siege screen was open is replaced.
                    client.execute(() -> {
                        lobbyHostName = null;
                        isHost = false;
                        client.method_1507(null);
                    });
                }
        );

        // ── Player list for custom match ──────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.SEND_PLAYER_LIST,
                (client, handler, buf, responseSender) -> {
                    // Each entry is a name followed by a UUID, so names.get(i) and uuids.get(i)
                    // describe the same player.
                    int count = buf.readInt();
                    List<String> names = new ArrayList<>();
                    List<UUID>   uuids = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        names.add(buf.method_19772());
                        uuids.add(buf.method_10790());
                    }
                    client.execute(() -> {
                        // The list is only delivered if the custom match screen is open. Otherwise
                        // it is discarded.
                        if (client.field_1755 instanceof CustomMatchScreen cms) {
                            cms.receivePlayerList(names, uuids);
                        }
                    });
                }
        );

        // ── Lobby info (host name) ────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.LOBBY_INFO,
                (client, handler, buf, responseSender) -> {
                    // An empty host name is stored as null, so later code sees the same value that
                    // LOBBY_CLOSED leaves behind.
                    String hostName = buf.method_19772();
                    boolean amHost  = buf.readBoolean();
                    client.execute(() -> {
                        lobbyHostName = hostName.isEmpty() ? null : hostName;
                        isHost        = amHost;
                        if (client.field_1755 instanceof LoadoutScreen ls) {
                            ls.receiveLobbyInfo(lobbyHostName, isHost);
                        }
                    });
                }
        );

        // ── Lobby closed ──────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.LOBBY_CLOSED,
                (client, handler, buf, responseSender) -> {
                    // Passing null and false gives the loadout screen the same no-lobby state that
                    // the static fields now hold.
                    client.execute(() -> {
                        lobbyHostName = null;
                        isHost        = false;
                        if (client.field_1755 instanceof LoadoutScreen ls) {
                            ls.receiveLobbyInfo(null, false);
                        }
                    });
                }
        );

        // ── Lobby member list ─────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                SiegePackets.LOBBY_MEMBER_LIST,
                (client, handler, buf, responseSender) -> {
                    // Uses the same name-then-UUID pairing as SEND_PLAYER_LIST, but feeds the
                    // lobby member view of CustomMatchScreen.
                    int count = buf.readInt();
                    List<String> names = new ArrayList<>();
                    List<UUID>   uuids = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        names.add(buf.method_19772());
                        uuids.add(buf.method_10790());
                    }
                    client.execute(() -> {
                        if (client.field_1755 instanceof CustomMatchScreen cms) {
                            cms.receiveLobbyMembers(names, uuids);
                        }
                    });
                }
        );
    }

    /**
     * Returns an empty list when count is zero or negative, because the loop never runs. Otherwise
     * it reads exactly count strings in order.
     */
    private List<String> readStrings(class_2540 buf, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(buf.method_19772());
        return list;
    }
}
