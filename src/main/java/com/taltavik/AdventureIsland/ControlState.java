package com.taltavik.AdventureIsland;

/**
 * Gate for the player's controls. Player clears it when death or drowning starts; GamePlayView
 * ignores movement input while it is false and sets it again at level start and on respawn.
 */
public class ControlState {
    /**
     * Static, so it outlives a GamePlayView. enterIntro sets it back to true on every start and
     * respawn.
     */
    public static boolean enabled = true;
}
