package com.taltavik.riextensions.guard;

/**
 * Holds saving back until the extension modules are up: Storage drops every write until
 * init() has run.
 */
public class SaveGuard {
    /**
     * Starts false, so anything saved before init() is dropped, not held for later.
     */
    public static boolean saveEnabled = false;

    public static void init() {
        saveEnabled = true;
    }
}
