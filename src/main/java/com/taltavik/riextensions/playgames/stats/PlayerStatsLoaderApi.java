package com.taltavik.riextensions.playgames.stats;

import com.taltavik.riextensions.playgames.GooglePlayGames;

/**
 * Loads the player statistics.
 * The callback must be called once the player statistics are loaded.
 */
public interface PlayerStatsLoaderApi {
    /**
     * The callback may be null.
     */
    void loadStats(GooglePlayGames.StatsCallback callback);
}
