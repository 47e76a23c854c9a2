package com.landatec.data;

public enum GameState {
    LOBBY,         // Waiting in lobby
    QUEUING,       // Players queuing
    MAP_VOTE,      // Map vote in progress
    SPAWN_SELECT,  // Players selecting spawn point
    IN_ROUND,      // Active round
    ROUND_END,     // Round just ended
    MATCH_END      // Match concluded
}
