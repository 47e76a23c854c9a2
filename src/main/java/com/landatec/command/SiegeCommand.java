/*
 * Registers the /siege command tree with Brigadier. A bare /siege prints help. start and map <id>
 * begin a match, map on its own lists the entries of SiegeConfig.MAPS, and loadout sends a packet
 * that opens a screen for the caller. Both match-starting paths copy the player list obtained
 * through the source, derive a per-side size capped at half the player count, broadcast it, and
 * pass the whole list to LandaTec.GAME_MANAGER.forceStartMatch. start passes null as the map,
 * while map <id> passes the chosen entry.
 */
package com.landatec.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.landatec.LandaTec;
import com.landatec.config.SiegeConfig;
import com.landatec.network.SiegePackets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class SiegeCommand {
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("siege")
                .then(class_2170.method_9247("start")
                        .requires(source -> source.method_9259(2))
                        .executes(ctx -> startMatch(ctx.getSource(), -1))
                        .then(class_2170.method_9244("mode", IntegerArgumentType.integer(1, 3))
                                .executes(ctx -> startMatch(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "mode")))
                        )
                )
                .then(class_2170.method_9247("loadout")
                        .executes(ctx -> {
                            // This branch has no requires check, so any source may run it. The
                            // packet goes to the player taken from the source, and a confirmation
                            // is sent back.
                            class_3222 player = ctx.getSource().method_9207();
                            SiegePackets.sendOpenLoadoutScreen(player);
                            ctx.getSource().method_45068(class_2561.method_43470("§a[SIEGE] Loadout screen opened."));
                            return 1;
                        })
                )
                .then(class_2170.method_9247("map")
                        .executes(ctx -> {
                            ctx.getSource().method_45068(class_2561.method_43470("§6=== AVAILABLE MAPS ==="));
                            // Lists entries in load order with no filter, so entries whose enabled
                            // flag is false are shown too.
                            for (SiegeConfig.MapEntry map : SiegeConfig.MAPS) {
                                ctx.getSource().method_45068(class_2561.method_43470(" §e" + map.id + " §8- §f" + map.displayName));
                            }
                            ctx.getSource().method_45068(class_2561.method_43470("§7Use §e/siege map <id> §7to start a match on a specific map."));
                            return 1;
                        })
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .requires(source -> source.method_9259(2))
                                .executes(ctx -> startMap(ctx.getSource(), StringArgumentType.getString(ctx, "id")))
                        )
                )
                .executes(ctx -> {
                    ctx.getSource().method_45068(class_2561.method_43470("§6=== SIEGE COMMANDS ===\n§e/siege start [1|2|3]  §7- Start a match (teams randomized)\n§e/siege loadout        §7- Open loadout screen\n§e/siege map            §7- List available maps\n§e/siege map <id>       §7- Start match on a specific map"));
                    return 1;
                })
        );
    }

    /**
     * Returns 0 when the player list is empty and 1 after handing the match off. A mode of 0 or
     * below falls back to SiegeConfig.TEAM_SIZE, and a non-positive configured size is raised to
     * 1.
     */
    private static int startMatch(class_2168 source, int mode) {
        List<class_3222> players = new ArrayList<>(source.method_9211().method_3760().method_14571());
        if (players.isEmpty()) {
            source.method_9213(class_2561.method_43470("§c[SIEGE] No players online."));
            return 0;
        }
        int teamSize = mode > 0 ? mode : SiegeConfig.TEAM_SIZE;
        if (teamSize < 1) teamSize = 1;
        // teamCount is half the player count rounded down, so the size never exceeds what two
        // equal sides can fill. With mode -1, TEAM_SIZE 3 and 5 players, teamCount is 2 and actual
        // is min(3, 2) = 2, giving 2v2.
        int teamCount = players.size() / 2;
        int actual = Math.min(teamSize, teamCount);
        // With a single player teamCount is 0, so actual is raised back to 1 and the match still
        // starts as 1v1.
        if (actual < 1) actual = 1;
        source.method_9211().method_43496(class_2561.method_43470("§b[SIEGE] " + actual + "v" + actual + " match (" + players.size() + " players) started by " + source.method_9214()));
        // The full copied list goes to forceStartMatch, not just 2 * actual players. The null
        // third argument is the slot where startMap passes its MapEntry.
        LandaTec.GAME_MANAGER.forceStartMatch(players, actual, null);
        return 1;
    }

    private static int startMap(class_2168 source, String mapId) {
        SiegeConfig.MapEntry target = null;
        // Matching ignores case and stops at the first hit, so with duplicate ids the earlier
        // entry wins. The enabled flag is not consulted.
        for (SiegeConfig.MapEntry m : SiegeConfig.MAPS) {
            if (m.id.equalsIgnoreCase(mapId)) {
                target = m;
                break;
            }
        }
        // An unknown id sends an error plus the list of ids and returns 0 before any players are
        // looked at.
        if (target == null) {
            source.method_9213(class_2561.method_43470("§c[SIEGE] Unknown map \"" + mapId + "\". Available maps:"));
            for (SiegeConfig.MapEntry m : SiegeConfig.MAPS) {
                source.method_45068(class_2561.method_43470(" §7- §f" + m.id + " §8(" + m.displayName + ")"));
            }
            return 0;
        }

        List<class_3222> players = new ArrayList<>(source.method_9211().method_3760().method_14571());
        if (players.isEmpty()) {
            source.method_9213(class_2561.method_43470("§c[SIEGE] No players online."));
            return 0;
        }
        // Uses the same sizing as startMatch but always starts from TEAM_SIZE, since this path
        // takes no mode argument. For example, 4 players with TEAM_SIZE 3 give min(3, 2) = 2.
        int teamSize = SiegeConfig.TEAM_SIZE;
        if (teamSize < 1) teamSize = 1;
        int teamCount = players.size() / 2;
        int actual = Math.min(teamSize, teamCount);
        if (actual < 1) actual = 1;

        source.method_9211().method_43496(class_2561.method_43470("§b[SIEGE] Match on " + target.displayName + " (" + actual + "v" + actual + ") started by " + source.method_9214()));
        LandaTec.GAME_MANAGER.forceStartMatch(players, actual, target);
        return 1;
    }
}
