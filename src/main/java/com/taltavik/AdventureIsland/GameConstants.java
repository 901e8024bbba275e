package com.taltavik.AdventureIsland;

/**
 * Sound key played when a purchase completes (a clip SoundManager loads).
 */
public class GameConstants {
    /**
     * Holds the power-up sound id, so this plays as a SoundManager clip.
     */
    public static final int BACKGROUND_MUSIC = AnimationIds.SOUND_POWER_UP;
}
