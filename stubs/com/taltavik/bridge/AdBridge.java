package com.taltavik.bridge;

import com.taltavik.riextensions.admanager.AdListener;

/**
 * Stand-in for the ad SDK's game-facing bridge. No ad is ever ready or loading, so the game never
 * waits for one; the listener is never called (no ad closes, no reward).
 */
public class AdBridge {
    public static void setAdListener(AdListener adListener) {}

    public static void loadAd(String placement) {}

    public static boolean isAdReady(String placement) {
        return false;
    }

    public static boolean isAdLoading(String placement) {
        return false;
    }

    /** Shows the placement's ad in the real SDK; here there is none. */
    public static void dismissAd(String placement) {}
}
