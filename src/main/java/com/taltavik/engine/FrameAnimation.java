/*
 * Plays frame tracks timed by the wall clock. Each setAnimation call with frames appends a track
 * and splits its duration evenly over the frames. setAnimation with an index selects a track and a
 * play count. update advances a frame once its time has passed. When the count runs out it holds
 * the last frame and calls focusObject.onEvent with the track index, so tracks must be added
 * before they are selected.
 */
package com.taltavik.engine;

import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

/**
 * Reuses LevelData fields: frames holds tracks of frames, currentAnimation the track, currentFrame the
 * frame, tileSize the remaining play count.
 */
public class FrameAnimation extends LevelData {

    public int[][] frameDurations;
    public long frameStartTime;


    public FrameAnimation(ActorBase focusObject) {
        frames = new SpriteFrame[1][];
        frameDurations = new int[1][];
        frameStartTime = System.currentTimeMillis();
        tileSize = -1;
        this.focusObject = focusObject;
    }

    @Override
    public void setAnimation(Bitmap[] frames, int duration) {
        // The first call fills the initial empty slot and later calls grow both arrays by one, so
        // track indices follow call order.
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = MathTables.growTileArray2D(this.frames, 1);
            frameDurations = MathTables.growIntArray2D(frameDurations, 1);
        }
        this.frames[this.frames.length - 1] = toSpriteFrames(frames);
        int[] durations = new int[frames.length];
        // Integer division: 1000 ms over 3 frames gives 333 each, and a duration below the frame
        // count gives 0.
        for (int i = 0; i < frames.length; i++) durations[i] = duration / frames.length;
        frameDurations[frameDurations.length - 1] = durations;
    }

    private SpriteFrame[] toSpriteFrames(Bitmap[] frames) {
        SpriteFrame[] result = new SpriteFrame[frames.length];
        for (int i = 0; i < frames.length; i++) {
            result[i] = new SpriteFrame();
            result[i].region = frames[i];
            result[i].offsetX = 0;
            result[i].offsetY = 0;
            result[i].originalWidth = frames[i].getWidth();
            result[i].originalHeight = frames[i].getHeight();
        }
        return result;
    }

    @Override
    public void setAnimation(SpriteFrame[] frames, int duration) {
        if (this.frames[this.frames.length - 1] != null) {
            this.frames = MathTables.growTileArray2D(this.frames, 1);
            frameDurations = MathTables.growIntArray2D(frameDurations, 1);
        }
        this.frames[this.frames.length - 1] = frames;
        int[] durations = new int[frames.length];
        for (int i = 0; i < frames.length; i++) durations[i] = duration / frames.length;
        frameDurations[frameDurations.length - 1] = durations;
    }

    @Override
    public void setAnimation(int index, boolean loop, int eventTime) {
        // Reselecting the playing track without loop keeps its frame and count, so calling this
        // every frame does not restart it.
        if (currentAnimation != index || loop) {
            currentFrame = 0;
            tileSize = eventTime;
            frameStartTime = System.currentTimeMillis();
        }
        currentAnimation = index;
    }


    @Override
    public void update() {
        long now = System.currentTimeMillis();
        // A duration of -1 holds the frame indefinitely.
        if (frameDurations[currentAnimation][currentFrame] != -1 && (now - frameStartTime) > frameDurations[currentAnimation][currentFrame]) {
            currentFrame++;
            frameStartTime = now;
            if (currentFrame >= frames[currentAnimation].length) {
                tileSize--;
                if (tileSize == 0 && tileSize > -1) {
                    // Resetting the count to 1 means that, while the track stays selected, the
                    // event fires again each time the held frame's duration passes. The default -1
                    // counts down past zero and loops with no event.
                    tileSize = 1;
                    currentFrame = frames[currentAnimation].length - 1;
                    focusObject.onEvent(currentAnimation);
                } else currentFrame = 0;
            }
        }
    }

    @Override
    public int getWidth() {
        // Sizes come from the current frame's original bitmap, which Rect.setFromEntity uses for
        // hit boxes.
        return frames[currentAnimation][currentFrame].originalWidth;
    }

    @Override
    public int getHeight() {
        return frames[currentAnimation][currentFrame].originalHeight;
    }

}
