package com.taltavik.riextensions.core;

/**
 * Stand-in for the ad SDK's exit-dialog ad. Shows nothing.
 */
public class ExtensionManager {
    public static void onExitDialog() {}
}
