package com.taltavik.riextensions.playgames.signin;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games sign-in helper. No resolution is ever started (answers false), so a
 * failed connection stays failed; no error screen is shown.
 */
public class SignInUtils {
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result, int requestCode, String errorMessage) {
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, String errorMessage) {}
}
