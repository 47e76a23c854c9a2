package com.landatec.data;

/**
 * Two sides only; tests tell them apart by whether the spawn screen offers CONFIRM SPAWN.
 */
public enum Team {
    DEFENDERS,  // Hold the objective, spawn at the map's defender spawn
    ATTACKERS   // Breach, spawn at a chosen attacker spawn
}
