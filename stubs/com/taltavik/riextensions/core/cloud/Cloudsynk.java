package com.taltavik.riextensions.core.cloud;

/**
 * Stand-in for the cloud-save SDK's saved-games screen. Shows nothing.
 */
public class Cloudsynk {
    public static void showSavedGames() {}
}
