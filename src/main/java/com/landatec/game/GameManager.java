/*
 * Runs at most one siege match at a time, started from a per-team-size queue or from the solo,
 * custom and forced entry points. Each start builds a SiegeMatch that moves through MAP_VOTE,
 * SPAWN_SELECT, IN_ROUND and ROUND_END, with each step scheduled as a delayed callback on the
 * TickScheduler: resolveMapVote, then beginRound, then endRound and a final reset. Client choices
 * (votes, attacker spawn picks, loadouts) are stored in concurrent maps that later steps read.
 * Each of the four steps, and the final reset, returns early once activeMatch is null. The final
 * reset clears the match and the per-match maps so the next match can begin. Separately, one host
 * at a time can open a custom lobby; its member list is pushed to the host, and startCustomMatch
 * closes it.
 */
package com.landatec.game;

import com.landatec.LandaTec;
import com.landatec.config.SiegeConfig;
import com.landatec.data.GameState;
import com.landatec.data.Loadout;
import com.landatec.data.Team;
import com.landatec.network.SiegePackets;
import com.landatec.world.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Central authority. Manages the queue, team formation, map voting,
 * spawn selection, round lifecycle, and full reset after rounds.
 */
public class GameManager {

    /**
     * Source of the world passed to teleports and map building, and of the player list used for
     * lobby broadcasts and UUID lookups.
     */
    private final MinecraftServer server;
    /**
     * Every delayed step goes through this scheduler. Delays are in ticks, so each seconds setting
     * is multiplied by 20. cancelAll is called only by the forced and solo starts when they
     * replace a match.
     */
    private final TickScheduler scheduler;

    /**
     * Never cleared in this class, so a saved loadout carries over from match to match until the
     * player saves another.
     */
    private final Map<UUID, Loadout> playerLoadouts = new ConcurrentHashMap<>();
    /**
     * Holds one vote per player UUID; a later vote from the same player overwrites the earlier
     * one. Values are map ids as sent by the client and are not checked against the offered
     * options when stored.
     */
    private final Map<UUID, String> mapVotes = new ConcurrentHashMap<>();
    /**
     * Attacker spawn indices chosen during SPAWN_SELECT. beginRound reads them, and they are
     * cleared by the round reset and by the forced and solo starts.
     */
    private final Map<UUID, Integer> attackerSpawnPicks = new ConcurrentHashMap<>();

    /**
     * Waiting lists per team size, in join order. The first teamSize*2 entries form the next
     * match. The lists are plain ArrayLists inside the concurrent map.
     */
    private final Map<Integer, List<class_3222>> queues = new ConcurrentHashMap<>();
    /**
     * Reverse index from player to the mode they are queued for, so dequeuePlayer finds the right
     * list without scanning every queue. A player sits in at most one queue, because queuePlayer
     * dequeues first.
     */
    private final Map<UUID, Integer> playerMode = new ConcurrentHashMap<>();

    /**
     * Null means no match. Scheduled callbacks read this field when they run, so setting it to
     * null is how a match is abandoned.
     */
    private SiegeMatch activeMatch = null;

    // ---- Custom match state ----
    private UUID hostUuid = null;
    /**
     * A null hostUuid means no custom lobby is open. hostName is captured at announce time for
     * join messages and lobby info.
     */
    private String hostName = null;
    /**
     * Players who joined the open lobby. The host is never added, because joinLobby refuses them.
     */
    private final List<class_3222> lobbyMembers = new ArrayList<>();

    /**
     * Team sizes accepted by queuePlayer. A mode of n means n versus n and needs 2n players.
     */
    public static final List<Integer> AVAILABLE_MODES = List.of(1, 2, 3);

    public GameManager(MinecraftServer server) {
        this.server = server;
        this.scheduler = new TickScheduler(server);
    }

    // ===========================================================
    // LOADOUT
    // ===========================================================

    public void setPlayerLoadout(class_3222 player, Loadout loadout) {
        playerLoadouts.put(player.method_5667(), loadout);
        player.method_7353(class_2561.method_43470("§a[SIEGE] Loadout saved."), true);
    }

    public Loadout getPlayerLoadout(class_3222 player) {
        // A player who never saved a loadout gets a default one, which is stored here. Later reads
        // return that stored loadout until setPlayerLoadout replaces it.
        return playerLoadouts.computeIfAbsent(player.method_5667(), k -> Loadout.defaultLoadout());
    }

    // ===========================================================
    // QUEUE
    // ===========================================================

    public void queuePlayer(class_3222 player, int teamSize) {
        if (!AVAILABLE_MODES.contains(teamSize)) {
            player.method_7353(class_2561.method_43470("§c[SIEGE] Invalid mode. Choose 1v1, 2v2, or 3v3."), false);
            return;
        }
        // Queuing is refused only while a match exists in a state other than LOBBY. With no match
        // at all, queuing is allowed.
        if (activeMatch != null && activeMatch.getState() != GameState.LOBBY) {
            player.method_7353(class_2561.method_43470("§c[SIEGE] A match is in progress. Try again soon."), false);
            return;
        }

        // Dequeuing first keeps the player in a single queue. Re-queueing for the same mode moves
        // them to the back of that list.
        dequeuePlayer(player);
        queues.computeIfAbsent(teamSize, k -> new ArrayList<>()).add(player);
        playerMode.put(player.method_5667(), teamSize);
        // The joining player gets a status with the new count. broadcastQueueStatus then sends it
        // again to everyone in that queue, including them.
        SiegePackets.sendQueueStatus(player, teamSize, queues.get(teamSize).size(), teamSize * 2);
        broadcastQueueStatus(teamSize);

        int needed = teamSize * 2;
        List<class_3222> q = queues.get(teamSize);
        // Example: mode 2 needs 4 players. When the fourth joins, entries 0 to 3 are copied out,
        // removed from the queue, dropped from playerMode and passed to startMatch. Any later
        // entries stay queued.
        if (q.size() >= needed) {
            // The copy has to be taken before clear(), because subList is a view and clear()
            // removes those entries from the backing queue itself.
            List<class_3222> matchPlayers = new ArrayList<>(q.subList(0, needed));
            q.subList(0, needed).clear();
            matchPlayers.forEach(p -> playerMode.remove(p.method_5667()));
            startMatch(matchPlayers, teamSize);
        }
    }

    public void dequeuePlayer(class_3222 player) {
        Integer mode = playerMode.remove(player.method_5667());
        if (mode != null) {
            List<class_3222> q = queues.get(mode);
            if (q != null) {
                // The player was already removed from playerMode above and from the list here, so
                // the broadcast reaches only those still waiting.
                q.remove(player);
                broadcastQueueStatus(mode);
            }
        }
    }

    /**
     * Returns 0 for a player who is not queued, a value that is not a valid mode.
     */
    public int getPlayerMode(class_3222 player) {
        return playerMode.getOrDefault(player.method_5667(), 0);
    }

    /**
     * Every player queued for this mode gets the same current and needed counts. A mode with no
     * queue sends nothing.
     */
    private void broadcastQueueStatus(int teamSize) {
        List<class_3222> q = queues.get(teamSize);
        int current = q == null ? 0 : q.size();
        int needed = teamSize * 2;
        if (q != null) q.forEach(p -> SiegePackets.sendQueueStatus(p, teamSize, current, needed));
    }

    /**
     * Sends a plain text message to every player waiting in the given mode's queue.
     */
    private void broadcastToMode(int teamSize, String msg) {
        List<class_3222> q = queues.get(teamSize);
        if (q != null) q.forEach(p -> p.method_7353(class_2561.method_43470(msg), false));
    }

    // ===========================================================
    // MATCH START
    // ===========================================================

    private void startMatch(List<class_3222> players, int teamSize) {
        // Shuffling a copy randomises the sides without reordering the caller's list.
        List<class_3222> shuffled = new ArrayList<>(players);
        Collections.shuffle(shuffled);

        // From queuePlayer the list always holds exactly teamSize*2 players, so half equals
        // teamSize. Example: 6 players in mode 3 give the first three shuffled players to
        // defenders and the other three to attackers. The clamp keeps one defender when fewer than
        // two players are passed.
        int half = Math.min(teamSize, shuffled.size() / 2);
        if (half < 1) half = 1;

        List<class_3222> defenders = new ArrayList<>(shuffled.subList(0, half));
        List<class_3222> attackers = new ArrayList<>(shuffled.subList(half, shuffled.size()));

        activeMatch = new SiegeMatch(defenders, attackers);
        // The match exists and is in MAP_VOTE before the map check, so if no map is enabled it is
        // discarded again just below.
        activeMatch.setState(GameState.MAP_VOTE);

        // Pick maps for vote
        List<SiegeConfig.MapEntry> allMaps = SiegeConfig.MAPS.stream().filter(m -> m.enabled).collect(Collectors.toList());
        if (allMaps.isEmpty()) {
            LandaTec.LOGGER.warn("[LandaTec] No enabled maps configured!");
            players.forEach(p -> p.method_7353(class_2561.method_43470("§c[SIEGE] No enabled maps configured."), false));
            activeMatch = null;
            return;
        }
        // Up to three random enabled maps are offered. Below, List.copyOf turns them into an
        // unmodifiable list, so the resolver scheduled later holds the same options the players
        // saw.
        Collections.shuffle(allMaps);
        List<SiegeConfig.MapEntry> voteOptions = allMaps.size() > 3 ? allMaps.subList(0, 3) : allMaps;
        List<SiegeConfig.MapEntry> finalOptions = List.copyOf(voteOptions);

        List<String> ids = finalOptions.stream().map(m -> m.id).toList();
        List<String> names = finalOptions.stream().map(m -> m.displayName).toList();

        class_3218 world = server.method_30002();
        // The lobby position comes from the first map after shuffling, which is also the first
        // vote option, so it changes from match to match.
        int[] lc = allMaps.get(0).lobbyCenter;
        players.forEach(p -> {
            p.method_14251(world, lc[0], lc[1], lc[2], 0, 0);
            SiegePackets.sendOpenMapVote(p, ids, names, SiegeConfig.MAP_VOTE_TIME_SECONDS);
        });

        // Clearing here discards votes left over from an earlier vote, so only this match's votes
        // are tallied.
        mapVotes.clear();
        // Example: a 30-second vote waits 600 ticks before resolveMapVote runs with the same
        // options that were shown.
        scheduler.schedule((long) SiegeConfig.MAP_VOTE_TIME_SECONDS * 20, () -> resolveMapVote(finalOptions));
    }

    // ===========================================================
    // MAP VOTE
    // ===========================================================

    public void castMapVote(class_3222 player, String mapId) {
        // Votes are ignored outside MAP_VOTE. Once resolveMapVote moves the match on, later votes
        // have no effect.
        if (activeMatch == null || activeMatch.getState() != GameState.MAP_VOTE) return;
        mapVotes.put(player.method_5667(), mapId);
    }

    private void resolveMapVote(List<SiegeConfig.MapEntry> options) {
        if (activeMatch == null) return;
        Map<String, Integer> tally = new HashMap<>();
        // Seeding every option with 0 lets an option with no votes still win. With no votes at
        // all, the winner is chosen among the zero entries.
        options.forEach(m -> tally.put(m.id, 0));
        mapVotes.values().forEach(v -> tally.merge(v, 1, Integer::sum));
        // A tie goes to whichever tied entry the HashMap iterates first, not to a fixed option
        // order. Example: votes A, A, B give A=2, B=1, C=0, and A wins. An id outside the options
        // is counted too; if it wins, the filter below finds no match and falls back to the first
        // option.
        String winnerId = tally.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(options.get(0).id);
        SiegeConfig.MapEntry chosen = options.stream().filter(m -> m.id.equals(winnerId)).findFirst().orElse(options.get(0));

        activeMatch.setSelectedMap(chosen);
        // The state becomes SPAWN_SELECT before the screens open, so setAttackerSpawn accepts
        // picks from this point.
        activeMatch.setState(GameState.SPAWN_SELECT);

        // Build map if needed
        MapBuilder.buildIfNeeded(server.method_30002(), chosen.id);

        activeMatch.getAllPlayers().forEach(p -> {
            p.method_17356(class_3417.field_14622.comp_349(), class_3419.field_15248, 1f, 1f);
            p.method_7353(class_2561.method_43470("§6[SIEGE] MAP SELECTED: §f" + chosen.displayName), false);
        });

        // Defenders are told there is one spawn, which matches beginRound: it always uses the
        // map's single defender spawn.
        activeMatch.getDefenders().forEach(p ->
                SiegePackets.sendOpenSpawnSelect(p, Team.DEFENDERS, 1, SiegeConfig.SPAWN_SELECT_TIME_SECONDS));

        // Attackers are offered as many choices as the map lists. A map with none sends a count of
        // 0, and beginRound then uses the defender spawn.
        int atkSpawnCount = chosen.attackerSpawns.size();
        activeMatch.getAttackers().forEach(p ->
                SiegePackets.sendOpenSpawnSelect(p, Team.ATTACKERS, atkSpawnCount, SiegeConfig.SPAWN_SELECT_TIME_SECONDS));

        // beginRound runs only when this timer ends, whether or not everyone has picked.
        scheduler.schedule((long) SiegeConfig.SPAWN_SELECT_TIME_SECONDS * 20, this::beginRound);
    }

    // ===========================================================
    // SPAWN SELECT
    // ===========================================================

    public void setAttackerSpawn(class_3222 player, int index) {
        if (activeMatch == null || activeMatch.getState() != GameState.SPAWN_SELECT) return;
        attackerSpawnPicks.put(player.method_5667(), index);
    }

    // ===========================================================
    // ROUND LIFECYCLE
    // ===========================================================

    private void beginRound() {
        if (activeMatch == null) return;
        activeMatch.setState(GameState.IN_ROUND);
        SiegeConfig.MapEntry map = activeMatch.getSelectedMap();
        class_3218 world = server.method_30002();

        activeMatch.getDefenders().forEach(p -> {
            giveLoadout(p);
            p.method_14251(world, map.defenderSpawn[0], map.defenderSpawn[1], map.defenderSpawn[2], 0, 0);
            SiegePackets.sendMatchStart(p);
            p.method_17356(class_3417.field_14622.comp_349(), class_3419.field_15248, 1f, 1.5f);
            p.method_7353(class_2561.method_43470("§c[SIEGE] DEFEND THE OBJECTIVE!"), false);
        });

        activeMatch.getAttackers().forEach(p -> {
            giveLoadout(p);
            // Attackers who never picked default to spawn 0. The modulo wraps picks that are too
            // large: index 4 on a map with 3 spawns gives spawn 1.
            int idx = attackerSpawnPicks.getOrDefault(p.method_5667(), 0);
            List<int[]> spawns = map.attackerSpawns;
            int[] sp = spawns.isEmpty() ? map.defenderSpawn : spawns.get(idx % spawns.size());
            p.method_14251(world, sp[0], sp[1], sp[2], 0, 0);
            SiegePackets.sendMatchStart(p);
            p.method_17356(class_3417.field_14709, class_3419.field_15248, 0.8f, 1.2f);
            p.method_7353(class_2561.method_43470("§9[SIEGE] BREACH THE OBJECTIVE!"), false);
        });

        // endRound is private, so this timer is the only way a round ends.
        scheduler.schedule((long) SiegeConfig.ROUND_TIME_SECONDS * 20, this::endRound);
    }

    /** Full clean-slate inventory reset + apply chosen loadout. */
    private void giveLoadout(class_3222 player) {
        // A player without a saved loadout gets the default, which getPlayerLoadout also stores.
        Loadout l = getPlayerLoadout(player);

        // Wipe completely — no leftover items from lobby or previous rounds
        player.method_31548().method_5448();
        player.method_31548().field_7548.clear();
        player.method_31548().field_7544.clear();

        // Primary (hotbar 0)
        class_1799 primary = l.getPrimaryStack();
        // An empty primary is skipped, so hotbar slot 0 stays empty and no ammunition is added.
        if (!primary.method_7960()) {
            player.method_31548().method_5447(0, primary);
            // Bows and crossbows get arrows in hotbar 8
            String id = class_7923.field_41178.method_10221(primary.method_7909()).toString();
            // The registry id is compared as a string, and only these two exact ids receive the
            // 3-item stack. Any other primary gets nothing in slot 8.
            if (id.equals("minecraft:bow") || id.equals("minecraft:crossbow")) {
                player.method_31548().method_5447(8, new class_1799(class_1802.field_8107, 3));
            }
        }

        // Secondary
        if (!l.getSecondaryStack().method_7960()) {
            class_1799 secondary = l.getSecondaryStack();
            String id = class_7923.field_41178.method_10221(secondary.method_7909()).toString();
            // Armour is detected by a substring of the id and placed at armour index 0 for boots,
            // 1 for leggings, 2 for chestplate and 3 for helmet. Anything else goes to hotbar slot
            // 1. Example: an id containing "helmet" lands at armour index 3.
            if (id.contains("chestplate"))     player.method_31548().field_7548.set(2, secondary);
            else if (id.contains("leggings"))  player.method_31548().field_7548.set(1, secondary);
            else if (id.contains("helmet"))    player.method_31548().field_7548.set(3, secondary);
            else if (id.contains("boots"))     player.method_31548().field_7548.set(0, secondary);
            else player.method_31548().method_5447(1, secondary);
        }

        // Gadget
        class_1799 gadget = l.getGadgetStack();
        if (!gadget.method_7960()) {
            String gid = class_7923.field_41178.method_10221(gadget.method_7909()).toString();
            // A minecraft:tnt gadget is replaced by a new stack built from LandaTec.SIEGE_TNT, so
            // the count of the original stack is not carried over.
            if (gid.equals("minecraft:tnt")) gadget = new class_1799(LandaTec.SIEGE_TNT.method_8389());
            player.method_31548().method_5447(2, gadget);
        }

        // Utility
        class_1799 utility = l.getUtilityStack();
        if (!utility.method_7960()) {
            String uid = class_7923.field_41178.method_10221(utility.method_7909()).toString();
            // Utility gets the same TNT swap as the gadget and goes to hotbar slot 3.
            if (uid.equals("minecraft:tnt")) utility = new class_1799(LandaTec.SIEGE_TNT.method_8389());
            player.method_31548().method_5447(3, utility);
        }
    }

    private void endRound() {
        if (activeMatch == null) return;
        // While the state is ROUND_END, queuePlayer refuses new entries, since the state is not
        // LOBBY, until the delayed reset clears the match.
        activeMatch.setState(GameState.ROUND_END);

        activeMatch.getAllPlayers().forEach(p -> {
            p.method_17356(class_3417.field_14627, class_3419.field_15248, 1f, 0.8f);
            p.method_7353(class_2561.method_43470("§6[SIEGE] ROUND OVER — Returning to lobby..."), false);
        });

        // After 3 seconds, reset everything + return to lobby
        scheduler.schedule(60L, () -> {
            if (activeMatch == null) return;
            class_3218 world = server.method_30002();
            activeMatch.getAllPlayers().forEach(p -> {
                // Every participant is sent to the fixed coordinates 0, 64, 0 in the world from
                // method_30002, whatever the map's lobby centre is.
                p.method_14251(world, 0, 64, 0, 0, 0);
                // Send them back to loadout screen
                SiegePackets.sendOpenLoadoutScreen(p);
            });
            // Once activeMatch is cleared, queueing and custom starts can proceed. Attacker picks
            // and votes are reset with it so none carry into the next match, while loadouts are
            // kept.
            activeMatch = null;
            attackerSpawnPicks.clear();
            mapVotes.clear();
        });
    }

    // ===========================================================
    // CUSTOM / DEBUG
    // ===========================================================

    /** Force start with the given players; a forced map skips the vote. */
    public void forceStartMatch(List<class_3222> players, int teamSize, SiegeConfig.MapEntry forcedMap) {
        // Pending callbacks read activeMatch when they run. Without cancelling them, an old timer
        // could advance the new match.
        if (activeMatch != null) {
            scheduler.cancelAll();
            activeMatch = null;
        }
        attackerSpawnPicks.clear();
        mapVotes.clear();

        List<class_3222> shuffled = new ArrayList<>(players);
        Collections.shuffle(shuffled);

        // Unlike startMatch, teamSize is raised to at least 1 and then capped by the player count.
        // Example: 5 players with teamSize 3 give half = min(3, 2) = 2, so 2 defenders and 3
        // attackers. One player gives 0, clamped to 1 defender and no attackers. At least one
        // player is required, since subList(0, 1) on an empty list throws.
        int half = Math.min(Math.max(1, teamSize), shuffled.size() / 2);
        if (half < 1) half = 1;

        List<class_3222> defenders = new ArrayList<>(shuffled.subList(0, half));
        List<class_3222> attackers = new ArrayList<>(shuffled.subList(half, shuffled.size()));

        activeMatch = new SiegeMatch(defenders, attackers);
        activeMatch.setState(GameState.MAP_VOTE);

        List<SiegeConfig.MapEntry> allMaps = SiegeConfig.MAPS.stream().filter(m -> m.enabled).collect(Collectors.toList());
        // The match set up above is dropped when no map is enabled, even if a forced map was
        // given.
        if (allMaps.isEmpty()) {
            LandaTec.LOGGER.warn("[LandaTec] No enabled maps configured!");
            activeMatch = null;
            return;
        }

        // A forced map goes straight to SPAWN_SELECT without moving players to a lobby position.
        // It is used as given, whether or not it is among the enabled maps.
        if (forcedMap != null) {
            activeMatch.setSelectedMap(forcedMap);
            activeMatch.setState(GameState.SPAWN_SELECT);
            MapBuilder.buildIfNeeded(server.method_30002(), forcedMap.id);
            activeMatch.getAllPlayers().forEach(p ->
                    p.method_7353(class_2561.method_43470("§6[SIEGE] MAP: §f" + forcedMap.displayName), false));
            activeMatch.getDefenders().forEach(p ->
                    SiegePackets.sendOpenSpawnSelect(p, Team.DEFENDERS, 1, SiegeConfig.SPAWN_SELECT_TIME_SECONDS));
            int atkSpawnCount = forcedMap.attackerSpawns.size();
            activeMatch.getAttackers().forEach(p ->
                    SiegePackets.sendOpenSpawnSelect(p, Team.ATTACKERS, atkSpawnCount, SiegeConfig.SPAWN_SELECT_TIME_SECONDS));
            scheduler.schedule((long) SiegeConfig.SPAWN_SELECT_TIME_SECONDS * 20, this::beginRound);
        } else {
            // Same vote setup as startMatch. Votes were already cleared at the top of this method.
            Collections.shuffle(allMaps);
            List<SiegeConfig.MapEntry> voteOptions = allMaps.size() > 3 ? allMaps.subList(0, 3) : allMaps;
            List<SiegeConfig.MapEntry> finalOptions = List.copyOf(voteOptions);

            List<String> ids = finalOptions.stream().map(m -> m.id).toList();
            List<String> names = finalOptions.stream().map(m -> m.displayName).toList();
            class_3218 world = server.method_30002();
            int[] lc = allMaps.get(0).lobbyCenter;
            players.forEach(p -> {
                p.method_14251(world, lc[0], lc[1], lc[2], 0, 0);
                SiegePackets.sendOpenMapVote(p, ids, names, SiegeConfig.MAP_VOTE_TIME_SECONDS);
            });
            scheduler.schedule((long) SiegeConfig.MAP_VOTE_TIME_SECONDS * 20, () -> resolveMapVote(finalOptions));
        }
    }

    /** Solo test — the player joins as the only attacker on a random map. */
    public void startCustomGame(class_3222 player) {
        player.method_7353(class_2561.method_43470("§7[SIEGE] Starting solo mode..."), false);
        if (activeMatch != null) {
            scheduler.cancelAll();
            activeMatch = null;
        }
        attackerSpawnPicks.clear();
        mapVotes.clear();

        // Pick a random enabled map
        List<SiegeConfig.MapEntry> enabledMaps = SiegeConfig.MAPS.stream().filter(m -> m.enabled).toList();
        if (enabledMaps.isEmpty()) {
            player.method_7353(class_2561.method_43470("§c[SIEGE] No enabled maps configured."), false);
            return;
        }
        // A new Random is made on each call, and every enabled map has the same chance of being
        // picked.
        SiegeConfig.MapEntry randomMap = enabledMaps.get(new Random().nextInt(enabledMaps.size()));
        MapBuilder.buildIfNeeded(server.method_30002(), randomMap.id);

        // Solo match: no defenders and the caller as the only attacker, so beginRound runs only
        // its attacker branch. The map vote is skipped.
        activeMatch = new SiegeMatch(List.of(), List.of(player));
        activeMatch.setSelectedMap(randomMap);
        activeMatch.setState(GameState.SPAWN_SELECT);

        int[] lc = randomMap.lobbyCenter;
        player.method_14251(server.method_30002(), lc[0], lc[1], lc[2], 0, 0);
        player.method_7353(class_2561.method_43470("§6[SIEGE] MAP: §f" + randomMap.displayName), false);

        int atkSpawnCount = randomMap.attackerSpawns.size();
        // With no attacker spawns there is nothing to pick, so the round starts at once and
        // beginRound places the player at the defender spawn.
        if (atkSpawnCount > 0) {
            SiegePackets.sendOpenSpawnSelect(player, Team.ATTACKERS, atkSpawnCount,
                    SiegeConfig.SPAWN_SELECT_TIME_SECONDS);
            scheduler.schedule((long) SiegeConfig.SPAWN_SELECT_TIME_SECONDS * 20, this::beginRound);
        } else {
            beginRound();
        }
    }

    /** Start a custom match with explicitly selected defenders + attackers. */
    public void startCustomMatch(class_3222 host, List<UUID> defenderUuids, List<UUID> attackerUuids) {
        // Unlike the forced and solo starts, an existing match is never replaced here.
        if (activeMatch != null) {
            host.method_7353(class_2561.method_43470("§c[SIEGE] A match is already in progress."), false);
            return;
        }

        List<class_3222> defenders = new ArrayList<>();
        List<class_3222> attackers = new ArrayList<>();
        for (UUID uuid : defenderUuids) {
            // A UUID that does not resolve to a player is skipped without a message, so a side can
            // end up smaller than requested or empty.
            class_3222 p = server.method_3760().method_14602(uuid);
            if (p != null) defenders.add(p);
        }
        for (UUID uuid : attackerUuids) {
            class_3222 p = server.method_3760().method_14602(uuid);
            if (p != null) attackers.add(p);
        }

        // One empty side is allowed. Only both sides being empty is rejected.
        if (defenders.isEmpty() && attackers.isEmpty()) {
            host.method_7353(class_2561.method_43470("§c[SIEGE] No valid players selected."), false);
            return;
        }

        List<SiegeConfig.MapEntry> enabledMaps = SiegeConfig.MAPS.stream().filter(m -> m.enabled).toList();
        SiegeConfig.MapEntry randomMap = enabledMaps.isEmpty() ? null
                : enabledMaps.get(new Random().nextInt(enabledMaps.size()));

        // The match is created before the map check and set back to null if no map is enabled. It
        // never passes through MAP_VOTE.
        activeMatch = new SiegeMatch(defenders, attackers);
        if (randomMap != null) {
            activeMatch.setSelectedMap(randomMap);
            activeMatch.setState(GameState.SPAWN_SELECT);
            MapBuilder.buildIfNeeded(server.method_30002(), randomMap.id);
            int[] lc = randomMap.lobbyCenter;
            // Unlike forceStartMatch with a forced map, players here are moved to the chosen map's
            // lobby centre before spawn selection.
            activeMatch.getAllPlayers().forEach(p -> {
                p.method_7353(class_2561.method_43470("§6[SIEGE] MAP: §f" + randomMap.displayName), false);
                p.method_14251(server.method_30002(), lc[0], lc[1], lc[2], 0, 0);
            });
            activeMatch.getDefenders().forEach(p ->
                    SiegePackets.sendOpenSpawnSelect(p, Team.DEFENDERS, 1, SiegeConfig.SPAWN_SELECT_TIME_SECONDS));
            int atkSpawnCount = randomMap.attackerSpawns.size();
            activeMatch.getAttackers().forEach(p ->
                    SiegePackets.sendOpenSpawnSelect(p, Team.ATTACKERS, atkSpawnCount, SiegeConfig.SPAWN_SELECT_TIME_SECONDS));
            scheduler.schedule((long) SiegeConfig.SPAWN_SELECT_TIME_SECONDS * 20, this::beginRound);
        } else {
            activeMatch = null;
            host.method_7353(class_2561.method_43470("§c[SIEGE] No enabled maps configured."), false);
        }
        // Runs in both outcomes, so the lobby closes even when no map was available. closeLobby
        // does nothing unless host is the current lobby host.
        closeLobby(host);
    }

    // ===========================================================
    // CUSTOM LOBBY
    // ===========================================================

    public void announceLobby(class_3222 host) {
        // A lobby cannot open while any match exists, in any state.
        if (activeMatch != null) {
            host.method_7353(class_2561.method_43470("§c[SIEGE] A match is in progress."), false);
            return;
        }
        // The current host may call this again. Doing so re-sends the lobby info without clearing
        // the members.
        if (hostUuid != null && !hostUuid.equals(host.method_5667())) {
            host.method_7353(class_2561.method_43470("§c[SIEGE] Another host is already active."), false);
            return;
        }
        hostUuid = host.method_5667();
        hostName = host.method_7334().getName();
        host.method_7353(class_2561.method_43470("§6[SIEGE] Lobby opened. Others can now join."), false);
        // Every online player is told about the lobby, with a flag marking whether they are the
        // host.
        for (class_3222 p : server.method_3760().method_14571()) {
            SiegePackets.sendLobbyInfo(p, hostName, p.method_5667().equals(hostUuid));
        }
    }

    public void leaveLobby(class_3222 player) {
        // The host leaving closes the lobby for everyone, as closeLobby does, and also messages
        // the host. A member leaving only updates the host's list.
        if (hostUuid != null && hostUuid.equals(player.method_5667())) {
            lobbyMembers.clear();
            hostUuid = null;
            hostName = null;
            for (class_3222 p : server.method_3760().method_14571()) {
                SiegePackets.sendLobbyClosed(p);
            }
            player.method_7353(class_2561.method_43470("§7[SIEGE] Lobby closed."), false);
        } else {
            // If the player was never a member, the list is unchanged, but the host still gets a
            // refreshed copy.
            lobbyMembers.remove(player);
            if (hostUuid != null) {
                class_3222 host = server.method_3760().method_14602(hostUuid);
                if (host != null) pushLobbyMembers(host);
            }
        }
    }

    public void joinLobby(class_3222 player) {
        if (hostUuid == null) {
            player.method_7353(class_2561.method_43470("§c[SIEGE] No active lobby."), false);
            return;
        }
        if (activeMatch != null) {
            player.method_7353(class_2561.method_43470("§c[SIEGE] A match is already in progress."), false);
            return;
        }
        // Duplicate joins, and the host trying to join their own lobby, return without a message.
        if (lobbyMembers.contains(player) || player.method_5667().equals(hostUuid)) return;
        lobbyMembers.add(player);
        player.method_7353(class_2561.method_43470("§a[SIEGE] Joined " + hostName + "'s lobby."), false);
        // If the host UUID does not resolve to a player, no member list is sent.
        class_3222 host = server.method_3760().method_14602(hostUuid);
        if (host != null) pushLobbyMembers(host);
    }

    public void closeLobby(class_3222 player) {
        // Only the current host can close the lobby. Calls from anyone else are ignored.
        if (hostUuid == null || !hostUuid.equals(player.method_5667())) return;
        lobbyMembers.clear();
        hostUuid = null;
        hostName = null;
        for (class_3222 p : server.method_3760().method_14571()) {
            SiegePackets.sendLobbyClosed(p);
        }
    }

    /**
     * Names and UUIDs are sent as parallel lists in lobbyMembers order, so index i in one matches
     * index i in the other.
     */
    private void pushLobbyMembers(class_3222 host) {
        List<String> names = new ArrayList<>();
        List<UUID> uuids = new ArrayList<>();
        for (class_3222 m : lobbyMembers) {
            names.add(m.method_7334().getName());
            uuids.add(m.method_5667());
        }
        SiegePackets.sendLobbyMemberList(host, names, uuids);
    }

    /**
     * Returns false whenever no lobby is open.
     */
    public boolean isHost(UUID uuid) {
        return hostUuid != null && hostUuid.equals(uuid);
    }
}
