/*
 * Describes one siege map: an id, a display name, one defender spawn, a list of attacker spawns
 * and a lobby centre position. The fields are final, and the attacker list is stored and returned
 * exactly as it was passed in.
 */
package com.landatec.data;

import java.util.List;

import net.minecraft.class_2338;

public class SiegeMap {
    private final String id;
    private final String displayName;
    private final class_2338 defenderSpawn;    // Where defenders spawn
    private final List<class_2338> attackerSpawns; // Attacker spawn points
    private final class_2338 lobbyCenter;      // Lobby waiting area center

    public SiegeMap(String id, String displayName, class_2338 defenderSpawn,
                    List<class_2338> attackerSpawns, class_2338 lobbyCenter) {
        this.id = id;
        this.displayName = displayName;
        this.defenderSpawn = defenderSpawn;
        this.attackerSpawns = attackerSpawns;
        this.lobbyCenter = lobbyCenter;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public class_2338 getDefenderSpawn() { return defenderSpawn; }
    public List<class_2338> getAttackerSpawns() { return attackerSpawns; }
    public class_2338 getLobbyCenter() { return lobbyCenter; }

    /**
     * The random value in [0,1) times the list size, truncated, gives an index from 0 to size-1.
     * For example, with 3 spawns, 0.7 gives 2.1, which selects index 2. An empty list returns the
     * lobby centre instead.
     */
    public class_2338 getRandomAttackerSpawn() {
        if (attackerSpawns.isEmpty()) return lobbyCenter;
        return attackerSpawns.get((int)(Math.random() * attackerSpawns.size()));
    }
}
