/*
 * Detects four-direction swipes for up to four touch pointers, each given a slot. addSample stores
 * timestamped positions per slot. detectSwipes compares the slot's first stored sample with its
 * latest one. When the move along the larger axis exceeds the threshold, it calls handleSwipe with
 * a direction code and clears the samples. A fired slot is freed once 500 ms have passed, and a
 * slot whose first sample is older than 1 s is reset.
 */
package com.taltavik.platform;

public class TouchSwipeTracker {
    /**
     * One twelfth of the screen width; 1200 px gives 100.
     */
    int swipeThreshold = GameApp.instance.getScreenWidth() / 12;
    final int sampleCapacity = 1000;
    final int historySize = sampleCapacity * 11 / 10;
    /**
     * Pointer id held by each slot, with -1 for a free slot.
     */
    int[] trackedIds = {-1, -1, -1, -1};

    public int[][][] samples = new int[trackedIds.length][historySize][2];

    public long[][] timestamps = new long[trackedIds.length][historySize];

    int[] readIndex = new int[trackedIds.length];
    /**
     * -1 marks an empty buffer; it is set in the constructor because Java zero-fills arrays.
     */
    int[] writeIndex = new int[trackedIds.length];

    long[] lastSampleTime = new long[trackedIds.length];

    boolean[] swipeFired = new boolean[trackedIds.length];
    long[] swipeStartTime = new long[trackedIds.length];

    public TouchSwipeTracker() {
        for (int i = 0; i < writeIndex.length; i++) {
            writeIndex[i] = -1;
        }
    }

    public void addSample(int id, int x, int y) {
        int slot = slotFor(id);

        // Drops a sample taken in the same millisecond as the previous one.
        if (System.currentTimeMillis() - lastSampleTime[slot] < 1) {
            return;
        }

        writeIndex[slot]++;
            samples[slot][writeIndex[slot]][0] = x;
            samples[slot][writeIndex[slot]][1] = y;
        timestamps[slot][writeIndex[slot]] = lastSampleTime[slot] = System.currentTimeMillis();
    }

    /**
     * Returns the pointer's existing slot, or claims the first free one. If all four are taken, it
     * returns slot 0, which is then shared.
     */
    private int slotFor(int id) {
        final int count = trackedIds.length;

        for (int i = 0; i < count; i++) {
            if (id == trackedIds[i]) {
                return i;
            }
        }

        for (int i = 0; i < count; i++) {
            if (trackedIds[i] == -1) {
                trackedIds[i] = id;
                return i;
            }
        }

        return 0;
    }

    public void resetSwipe(int id) {
        int slot = slotFor(id);
        swipeFired[slot] = false;
    }

    public void release(int id) {
        // Detection runs once more before the slot is freed, so a swipe completed at lift-off
        // still fires.
        detectSwipes();
        int slot = slotFor(id);
        readIndex[slot] = 0;
        writeIndex[slot] = -1;
        lastSampleTime[slot] = 0;
        trackedIds[slot] = -1;
    }

    public void detectSwipes() {
        final long now = System.currentTimeMillis();

        for (int slot = 0; slot < trackedIds.length; slot++) {
            if (trackedIds[slot] == -1 || writeIndex[slot] == -1) continue;

            // After a fire the buffer is empty, so this is reached only once new samples arrive;
            // the slot is freed when those come more than 500 ms after the fire.
            if (swipeFired[slot]) {
                if (now - swipeStartTime[slot] > 500) {
                    readIndex[slot] = 0;
                    writeIndex[slot] = -1;
                    lastSampleTime[slot] = 0;
                    trackedIds[slot] = -1;
                    swipeFired[slot] = false;
                }
                continue;
            }

            // Also requires the shared handler's timestamps to be non-null, which
            // destroyTouchTracker sets to null.
            boolean timeExpired = (GameApp.instance.inputHandler.timestamps != null &&
                    timestamps[slot][readIndex[slot]] != 0 &&
                    now - timestamps[slot][readIndex[slot]] > 1000);

            if (timeExpired) {
                readIndex[slot] = 0;
                writeIndex[slot] = -1;
                lastSampleTime[slot] = 0;
                trackedIds[slot] = -1;
                swipeFired[slot] = false;
                continue;
            }

            // First minus latest, so dx > 0 means movement toward smaller x. Example: x from 500
            // to 380 with a threshold of 100 gives dx=120, which is horizontal, so the code is
            // 118. When |dx| equals |dy|, the vertical branch is used.
            int dx = samples[slot][readIndex[slot]][0] - samples[slot][writeIndex[slot]][0];
            int dy = samples[slot][readIndex[slot]][1] - samples[slot][writeIndex[slot]][1];

            boolean fire = false;
            int eventType = 0;

            // event codes: 118/119 horizontal, 120/121 vertical swipes
            if (Math.abs(dx) > Math.abs(dy)) {
                if (Math.abs(dx) > swipeThreshold) {
                    fire = true;
                    eventType = dx > 0 ? 118
                            : 119;
                }
            } else {
                if (Math.abs(dy) > swipeThreshold) {
                    fire = true;
                    eventType = dy > 0 ? 120
                            : 121;
                }
            }

            if (fire) {
                GameApp.instance.game.handleSwipe(eventType, trackedIds[slot]);
                swipeFired[slot] = true;
                swipeStartTime[slot] = now;

                // The samples are cleared, but trackedIds is kept, so later samples from this
                // pointer land in the same slot.
                readIndex[slot] = 0;
                writeIndex[slot] = -1;
                lastSampleTime[slot] = 0;
            }
        }
    }
}
