package com.taltavik.riextensions.analytics;

import com.taltavik.riextensions.utilities.EventParams;

/**
 * Stand-in for the analytics SDK. Sends nothing; every call does nothing. c() and d() are the
 * session start and end calls the game makes at create and shutdown.
 */
public class Analytics {
    public static void init() {}

    public static void setConsent(boolean consent) {}

    public static void setDeviceUid(String deviceUid) {}

    public static void logEvent(String name, EventParams params, boolean timed) {}

    public static void onExit() {}

    public static void c() {}

    public static void d() {}
}
