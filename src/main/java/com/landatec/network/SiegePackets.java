/*
 * Defines the named channels the siege mod uses between server and clients, registers server
 * handlers for the client-to-server ones, and offers helpers that build and send the
 * server-to-client ones. Each receiver reads its whole payload inside the handler and then passes
 * a call into LandaTec.GAME_MANAGER through server.execute, so game state is changed only from
 * tasks queued on the server. Each send helper fills a fresh buffer in a fixed field order that
 * the client must read back in the same order. Until registerServerPackets runs, the
 * client-to-server channels have no handler on the server.
 */
package com.landatec.network;

import com.landatec.LandaTec;
import com.landatec.config.SiegeConfig;
import com.landatec.data.Loadout;
import com.landatec.data.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Holds only static members: channel constants, one registration method and stateless send
 * helpers.
 */
public class SiegePackets {

    // ── Client ← Server ───────────────────────────────────────────────────────
    public static final class_2960 OPEN_LOADOUT      = id("open_loadout");
    public static final class_2960 OPEN_MAP_VOTE     = id("open_map_vote");
    public static final class_2960 OPEN_SPAWN_SELECT = id("open_spawn_select");
    public static final class_2960 QUEUE_STATUS      = id("queue_status");
    public static final class_2960 MATCH_START       = id("match_start");
    public static final class_2960 SEND_PLAYER_LIST  = id("send_player_list");
    // Lobby server → client
    public static final class_2960 LOBBY_INFO        = id("lobby_info");
    public static final class_2960 LOBBY_CLOSED      = id("lobby_closed");
    public static final class_2960 LOBBY_MEMBER_LIST = id("lobby_member_list");

    // ── Client → Server ───────────────────────────────────────────────────────
    public static final class_2960 SAVE_LOADOUT        = id("save_loadout");
    public static final class_2960 QUEUE_UP            = id("queue_up");
    public static final class_2960 MAP_VOTE            = id("map_vote");
    public static final class_2960 SPAWN_CHOSEN        = id("spawn_chosen");
    public static final class_2960 PLAY_CUSTOM         = id("play_custom");
    public static final class_2960 REQUEST_PLAYER_LIST = id("request_player_list");
    public static final class_2960 START_CUSTOM_MATCH  = id("start_custom_match");
    // Lobby client → server
    public static final class_2960 ANNOUNCE_LOBBY      = id("announce_lobby");
    public static final class_2960 LEAVE_LOBBY         = id("leave_lobby");
    public static final class_2960 JOIN_LOBBY          = id("join_lobby");

    /**
     * Puts every channel under the mod's own namespace, so a client must build the same path
     * strings for the two sides to match.
     */
    private static class_2960 id(String path) { return new class_2960(LandaTec.MOD_ID, path); }

    // ── Server receivers ──────────────────────────────────────────────────────

    public static void registerServerPackets() {
        // In every receiver below, all buffer reads happen before server.execute, because the
        // queued task runs later and the buffer is not read again after the handler returns.
        ServerPlayNetworking.registerGlobalReceiver(SAVE_LOADOUT,
                (server, player, handler, buf, sender) -> {
                    // Four strings are read in wire order and passed to the Loadout constructor in
                    // that same order, so the client must write them matching that parameter
                    // order.
                    String p = buf.method_19772(), s = buf.method_19772(),
                            g = buf.method_19772(), u = buf.method_19772();
                    server.execute(() -> LandaTec.GAME_MANAGER.setPlayerLoadout(player,
                            new Loadout(p, s, g, u)));
                });

        ServerPlayNetworking.registerGlobalReceiver(QUEUE_UP,
                (server, player, handler, buf, sender) -> {
                    // The team size is forwarded unchecked; queuePlayer decides what sizes it
                    // accepts.
                    int teamSize = buf.readInt();
                    server.execute(() -> LandaTec.GAME_MANAGER.queuePlayer(player, teamSize));
                });

        ServerPlayNetworking.registerGlobalReceiver(MAP_VOTE,
                (server, player, handler, buf, sender) -> {
                    String mapId = buf.method_19772();
                    server.execute(() -> LandaTec.GAME_MANAGER.castMapVote(player, mapId));
                });

        ServerPlayNetworking.registerGlobalReceiver(SPAWN_CHOSEN,
                (server, player, handler, buf, sender) -> {
                    // The spawn index is passed through as sent; range checking is left to
                    // setAttackerSpawn.
                    int idx = buf.readInt();
                    server.execute(() -> LandaTec.GAME_MANAGER.setAttackerSpawn(player, idx));
                });

        // Carries no payload, so the handler reads nothing from the buffer.
        ServerPlayNetworking.registerGlobalReceiver(PLAY_CUSTOM,
                (server, player, handler, buf, sender) ->
                        server.execute(() -> LandaTec.GAME_MANAGER.startCustomGame(player)));

        ServerPlayNetworking.registerGlobalReceiver(REQUEST_PLAYER_LIST,
                (server, player, handler, buf, sender) ->
                        server.execute(() -> {
                            // The list is taken inside the queued task, so it reflects who is
                            // online when the task runs, not when the request arrived.
                            List<class_3222> online =
                                    server.method_3760().method_14571();
                            class_2540 resp = PacketByteBufs.create();
                            // Layout is a count followed by a name and UUID per player, the same
                            // layout sendLobbyMemberList uses.
                            resp.writeInt(online.size());
                            for (class_3222 p : online) {
                                resp.method_10814(p.method_7334().getName());
                                resp.method_10797(p.method_5667());
                            }
                            ServerPlayNetworking.send(player, SEND_PLAYER_LIST, resp);
                        }));

        ServerPlayNetworking.registerGlobalReceiver(START_CUSTOM_MATCH,
                (server, player, handler, buf, sender) -> {
                    // Payload is a defender count and that many UUIDs, then an attacker count and
                    // that many UUIDs; a count of zero or below leaves that list empty.
                    int defCount = buf.readInt();
                    List<UUID> defUuids = new ArrayList<>();
                    for (int i = 0; i < defCount; i++) defUuids.add(buf.method_10790());
                    int atkCount = buf.readInt();
                    List<UUID> atkUuids = new ArrayList<>();
                    for (int i = 0; i < atkCount; i++) atkUuids.add(buf.method_10790());
                    server.execute(() -> LandaTec.GAME_MANAGER
                            .startCustomMatch(player, defUuids, atkUuids));
                });

        // ── Lobby packets ─────────────────────────────────────────────────────
        ServerPlayNetworking.registerGlobalReceiver(ANNOUNCE_LOBBY,
                (server, player, handler, buf, sender) ->
                        server.execute(() -> LandaTec.GAME_MANAGER.announceLobby(player)));

        ServerPlayNetworking.registerGlobalReceiver(LEAVE_LOBBY,
                (server, player, handler, buf, sender) ->
                        server.execute(() -> LandaTec.GAME_MANAGER.leaveLobby(player)));

        ServerPlayNetworking.registerGlobalReceiver(JOIN_LOBBY,
                (server, player, handler, buf, sender) ->
                        server.execute(() -> LandaTec.GAME_MANAGER.joinLobby(player)));
    }

    // ── Server send helpers ───────────────────────────────────────────────────

    public static void sendOpenLoadoutScreen(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        // The option lists are copied before shuffling so the shared config lists keep their order
        // and each player sees a fresh random order.
        List<String> p = new ArrayList<>(SiegeConfig.PRIMARY_OPTIONS);
        List<String> s = new ArrayList<>(SiegeConfig.SECONDARY_OPTIONS);
        List<String> g = new ArrayList<>(SiegeConfig.GADGET_OPTIONS);
        List<String> u = new ArrayList<>(SiegeConfig.UTILITY_OPTIONS);
        Collections.shuffle(p); Collections.shuffle(s);
        Collections.shuffle(g); Collections.shuffle(u);
        // Each category is prefixed with its own size, so the client can split the four runs, for
        // example 3 primaries then 5 secondaries.
        buf.writeInt(p.size()); p.forEach(buf::method_10814);
        buf.writeInt(s.size()); s.forEach(buf::method_10814);
        buf.writeInt(g.size()); g.forEach(buf::method_10814);
        buf.writeInt(u.size()); u.forEach(buf::method_10814);
        // The current loadout's four ids follow the option lists, in the same order the
        // SAVE_LOADOUT handler reads them back.
        Loadout cur = LandaTec.GAME_MANAGER.getPlayerLoadout(player);
        buf.method_10814(cur.getPrimaryId()); buf.method_10814(cur.getSecondaryId());
        buf.method_10814(cur.getGadgetId()); buf.method_10814(cur.getUtilityId());
        ServerPlayNetworking.send(player, OPEN_LOADOUT, buf);
    }

    public static void sendQueueStatus(class_3222 player,
                                       int teamSize, int current, int required) {
        class_2540 buf = PacketByteBufs.create();
        // Three ints in order: team size, players currently queued, and players required.
        buf.writeInt(teamSize); buf.writeInt(current); buf.writeInt(required);
        ServerPlayNetworking.send(player, QUEUE_STATUS, buf);
    }

    public static void sendOpenMapVote(class_3222 player,
                                       List<String> mapIds, List<String> mapNames,
                                       int timeSeconds) {
        class_2540 buf = PacketByteBufs.create();
        // The count comes from mapIds, and each id is paired with the name at the same index, so
        // mapNames needs at least as many entries as mapIds.
        buf.writeInt(mapIds.size());
        for (int i = 0; i < mapIds.size(); i++) {
            buf.method_10814(mapIds.get(i));
            buf.method_10814(mapNames.get(i));
        }
        // The vote timer follows the map pairs, so the client reads it only after all of them.
        buf.writeInt(timeSeconds);
        ServerPlayNetworking.send(player, OPEN_MAP_VOTE, buf);
    }

    public static void sendOpenSpawnSelect(class_3222 player,
                                           Team team, int spawnCount, int timeSeconds) {
        class_2540 buf = PacketByteBufs.create();
        // The team goes out as its enum constant name, which the client turns back into a Team,
        // then the spawn count and the timer in seconds.
        buf.method_10814(team.name()); buf.writeInt(spawnCount); buf.writeInt(timeSeconds);
        ServerPlayNetworking.send(player, OPEN_SPAWN_SELECT, buf);
    }

    public static void sendMatchStart(class_3222 player) {
        // The payload is empty; arriving on the MATCH_START channel is the whole message.
        class_2540 buf = PacketByteBufs.create();
        ServerPlayNetworking.send(player, MATCH_START, buf);
    }

    // ── Lobby server → client ─────────────────────────────────────────────────

    /** Send the lobby host's name and whether the receiver is the host to a single player. */
    public static void sendLobbyInfo(class_3222 player, String hostName, boolean isHost) {
        class_2540 buf = PacketByteBufs.create();
        // A null host name is sent as an empty string so the string field is always present for
        // the client to read.
        buf.method_10814(hostName != null ? hostName : "");
        buf.writeBoolean(isHost);
        ServerPlayNetworking.send(player, LOBBY_INFO, buf);
    }

    /** Tell a player their lobby has been closed. */
    public static void sendLobbyClosed(class_3222 player) {
        class_2540 buf = PacketByteBufs.create();
        // Empty payload; the channel alone tells the client the lobby is gone.
        ServerPlayNetworking.send(player, LOBBY_CLOSED, buf);
    }

    /**
     * Send the member list to the lobby host.
     * Format: int count, then count × [string name, uuid].
     */
    public static void sendLobbyMemberList(class_3222 host,
                                           List<String> names,
                                           List<UUID> uuids) {
        class_2540 buf = PacketByteBufs.create();
        // The count comes from names, and each name is paired with the UUID at the same index, so
        // uuids must be at least as long as names.
        buf.writeInt(names.size());
        for (int i = 0; i < names.size(); i++) {
            buf.method_10814(names.get(i));
            buf.method_10797(uuids.get(i));
        }
        ServerPlayNetworking.send(host, LOBBY_MEMBER_LIST, buf);
    }
}
