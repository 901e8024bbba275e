package com.taltavik.riextensions.tracking.core;

/**
 * Stand-in for the install-tracking SDK. Does nothing.
 */
public class TrackingManager {
    public static void init() {}
}
