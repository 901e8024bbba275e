package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.stats.Stats;

/**
 * Stand-in for the Play Games entry point (short names as called: d = API, b = SCOPE_GAMES,
 * b(client) = signOut, g = Achievements, r = Stats). Play Games is never available.
 */
public class Games {
    public static final Api d = new Api();
    public static final Scope b = new Scope("https://www.googleapis.com/auth/games");
    public static final Achievements g = new Achievements();
    public static final Stats r = new Stats();

    public static void b(GoogleApiClient client) {}
}
