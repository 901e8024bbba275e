package com.taltavik.riextensions.playgames.stats;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;
import com.taltavik.riextensions.playgames.GooglePlayGames;
import com.taltavik.riextensions.playgames.PlayerStatistics;
import com.taltavik.riextensions.utilities.Logger;

/**
 * Loads player stats from the Games API using the shared client, and handles the result
 * asynchronously. On success with stats present, it keeps the raw object, publishes a new
 * PlayerStatistics as the current instance and passes it to the callback. On a failed status, it
 * clears the current instance and logs.
 */
public class PlayerStatsLoader implements PlayerStatsLoaderApi {
    /**
     * Raw stats from the last successful load. A later failed load leaves this unchanged.
     */
    public static PlayerStats lastPlayerStats = null;
    @Override
    public void loadStats(GooglePlayGames.StatsCallback callback) {

        // The request returns at once, and the result is handled in the callback below.
        Games.r.a(GooglePlayGames.getGoogleApiClient(), false).a(new ResultCallback <Stats.LoadPlayerStatsResult>() {
            @Override
            public void onResult(@NonNull Stats.LoadPlayerStatsResult loadPlayerStatsResult) {
                if (loadPlayerStatsResult.a().d()) {
                    PlayerStats stats = loadPlayerStatsResult.c();
                    // A successful status with no stats leaves the current instance and the
                    // callback untouched.
                    if(stats!=null) {
                        lastPlayerStats = stats;
                        PlayerStatistics.setInstance(new PlayerStatistics(stats.c(), stats.d(), stats.f(), stats.b(), stats.j(), stats.e(), stats.g(), stats.h(), stats.i(), stats.k()));
                        // A null callback is allowed, and the statistics are still published.
                        if (callback != null) callback.onStatsLoaded(PlayerStatistics.getInstance());
                    }
                } else {
                    // Clears the instance, so getPlayerStatistics returns null until a later load
                    // succeeds. The callback is not called.
                    PlayerStatistics.setInstance(null);
                    log("Failed To load Stats");
                }
            }
        });
    }
    /**
     * Adds a fixed prefix so messages from this loader can be picked out of the shared log.
     */
    private static void log(String s){
        Logger.log("<<PlayerStatistics>> "+s);
    }
}
