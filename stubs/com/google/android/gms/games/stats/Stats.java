package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games player stats (a(client, forceReload) = loadPlayerStats). The pending
 * result never delivers.
 */
public class Stats {
    public interface LoadPlayerStatsResult {
        Status a();

        PlayerStats c();
    }

    public PendingResult<LoadPlayerStatsResult> a(GoogleApiClient client, boolean forceReload) {
        return new PendingResult<LoadPlayerStatsResult>();
    }
}
