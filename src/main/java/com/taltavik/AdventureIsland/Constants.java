package com.taltavik.AdventureIsland;

import com.taltavik.platform.PlatformService;

/**
 * Animation ids of the genie, the bouncing stage object and the looping hazard (hashes of the
 * animation names in their skeletons), and the Storage keys of the lives and the unlimited-lives
 * unlock.
 */
public class Constants {
    /**
     * Computed once at class load. A match needs the same hashString of the same name the skeleton
     * uses.
     */
    public static final int IDLE = PlatformService.hashString("idle");
    public static final int BOUNCE = PlatformService.hashString("bounce");
    public static final int spineLoop = PlatformService.hashString("loop");

    /**
     * Storage keys. Renaming one makes the values already saved under it unreadable.
     */
    public static final String livesKey = "LIVES";
    public static final String unlockedKey = "UNLIMITED_LIVES";
}
