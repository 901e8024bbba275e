package com.taltavik.riextensions.utilities;

/**
 * Log output of the extension layer. Plain standard output, so it works on Android (logcat) and on
 * the desktop alike.
 */
public class Logger {
    public static void log(String message) {
        // Every line carries the same prefix, so this layer's output can be picked out of the log.
        System.out.println("RIExtensions: " + message);
    }
}
