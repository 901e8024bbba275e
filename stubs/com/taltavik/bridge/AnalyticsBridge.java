package com.taltavik.bridge;

/**
 * Stand-in for the analytics SDK's game-facing bridge (events with a platform.PackageMap of
 * values). Sends nothing.
 */
public class AnalyticsBridge {
    public static void trackEvent(String name, Object params, boolean timed) {}
}
