package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play Games achievements (a(client, id) = unlock, a(client) = the achievements
 * screen's intent). Unlocks nothing; there is no achievements screen (null).
 */
public class Achievements {
    public void a(GoogleApiClient client, String achievementId) {}

    public Intent a(GoogleApiClient client) {
        return null;
    }
}
