/*
 * Counts update calls while running and returns true once the count passes the duration multiplied
 * by 60, then restarts counting. A new timer stays idle until start is called.
 */
package com.taltavik.AdventureIsland;

public class FrameTimer {
    private int elapsedFrames;
    private float durationFrames;
    private boolean running;

    public FrameTimer(float duration) {
        setDuration(duration);
    }

    private void setDuration(float duration) {
        this.durationFrames = 60.0F * duration;
        resetCounter();
    }

    public boolean update() {
        if (!running) return false;
        elapsedFrames++;
        // The test is strictly greater-than, so with a duration of 1 (60 frames) the 61st update
        // after start returns true and zeroes the count.
        if (elapsedFrames > durationFrames) {
            resetCounter();
            return true;
        }
        return false;
    }

    public void start() {
        this.running = true;
        resetCounter();
    }

    public void stop() {
        this.running = false;
        resetCounter();
    }

    private void resetCounter() {
        this.elapsedFrames = 0;
    }

    public int getElapsedFrames() {
        return elapsedFrames;
    }

    public boolean isRunning() {
        return running;
    }

    public float getDurationFrames() {
        return durationFrames;
    }
}
