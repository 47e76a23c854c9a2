/*
 * Holds one match's defender and attacker rosters, copied at construction so later changes to the
 * caller's lists do not reach them, plus a mutable state that starts at LOBBY and a selected map
 * that stays null until setSelectedMap is called.
 */
package com.landatec.game;

import com.landatec.config.SiegeConfig;
import com.landatec.data.GameState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

/**
 * An active match: the defender and attacker rosters, the current state and the selected map.
 */
public class SiegeMatch {
    private final List<class_3222> defenders;
    private final List<class_3222> attackers;
    private GameState state;
    private SiegeConfig.MapEntry selectedMap;

    public SiegeMatch(List<class_3222> defenders, List<class_3222> attackers) {
        this.defenders = new ArrayList<>(defenders);
        this.attackers = new ArrayList<>(attackers);
        this.state     = GameState.LOBBY;
    }

    /**
     * These getters hand out the internal lists themselves, so a caller's add or remove changes
     * the match rosters.
     */
    public List<class_3222> getDefenders() { return defenders; }
    public List<class_3222> getAttackers() { return attackers; }
    /**
     * Builds a fresh list on each call, defenders first and then attackers; an entry present in
     * both rosters appears twice.
     */
    public List<class_3222> getAllPlayers() {
        List<class_3222> all = new ArrayList<>();
        all.addAll(defenders); all.addAll(attackers); return all;
    }

    public GameState getState()          { return state; }
    public void      setState(GameState s) { this.state = s; }
    public SiegeConfig.MapEntry getSelectedMap() { return selectedMap; }
    public void setSelectedMap(SiegeConfig.MapEntry m) { this.selectedMap = m; }
}
