package com.taltavik.riextensions.admanager;

/**
 * Stand-in for the ad network SDK (interstitials, rewarded videos, native ads). No ad is ever
 * loaded or ready: every is* answer is false and the other calls do nothing.
 */
public class AdManager {
    public static void preInit() {}

    public static void init() {}

    public static void setConsent(boolean consent) {}

    public static boolean isAdFree() {
        return false;
    }

    public static void enableAds() {}

    public static void disableAds() {}

    public static void cacheAd(String placement) {}

    public static void loadAd(String placement) {}

    public static boolean isAdLoaded(String placement) {
        return false;
    }

    public static boolean isAdLoading(String placement) {
        return false;
    }

    public static void showAd(String placement) {}

    public static boolean isAdAvailable(String placement) {
        return false;
    }
}
