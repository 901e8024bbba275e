/*
 * Stores strings in a private SharedPreferences file named Preferences2, separate from the
 * RIExtensions file used by ScreenUtils.
 */
package com.taltavik.riextensions.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltavik.riextensions.ExtensionManager;

/**
 * The extension modules' own small settings file (for example "shouldConnectGPGS").
 */
public class Preferences2 {
    private static SharedPreferences preferences;

    /**
     * Must run after ExtensionManager.activity is set and before save, which uses the preferences
     * opened here.
     */
    public static void init() {
        preferences = ((Context) ExtensionManager.activity).getSharedPreferences("Preferences2", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply writes to disk in the background and returns at once.
        preferences.edit().putString(key, value).apply();
    }
}
