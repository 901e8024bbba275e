package com.taltavik.riextensions.admanager.setup;

/**
 * Stand-in for the ad SDK's network setup. Does nothing.
 */
public class AdSetup {
    public static void init() {}
}
