package com.taltavik.engine;

import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpriteFrame;

/**
 * Reuses LevelData fields: tileGrid holds tracks of frames, widthTiles the track, heightTiles the
 * frame, tileSize the remaining play count.
 */
public class FrameAnimation extends LevelData {

    public int[][] frameDurations;
    public long frameStartTime;


    public FrameAnimation(ActorBase focusObject) {
        tileGrid = new SpriteFrame[1][];
        frameDurations = new int[1][];
        frameStartTime = System.currentTimeMillis();
        tileSize = -1;
        this.focusObject = focusObject;
    }

    @Override
    public void loadObjects(Bitmap[] frames, int duration) {
        // A new track is appended after the first is filled; the first call fills slot 0.
        if (tileGrid[tileGrid.length - 1] != null) {
            tileGrid = MathTables.growTileArray2D(tileGrid, 1);
            frameDurations = MathTables.growIntArray2D(frameDurations, 1);
        }
        tileGrid[tileGrid.length - 1] = toSpriteFrames(frames);
        int[] durations = new int[frames.length];
        // Duration is split evenly with integer division: 1000 over 3 frames gives 333 each.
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
    public void loadPoints(SpriteFrame[] frames, int duration) {
        if (tileGrid[tileGrid.length - 1] != null) {
            tileGrid = MathTables.growTileArray2D(tileGrid, 1);
            frameDurations = MathTables.growIntArray2D(frameDurations, 1);
        }
        tileGrid[tileGrid.length - 1] = frames;
        int[] durations = new int[frames.length];
        for (int i = 0; i < frames.length; i++) durations[i] = duration / frames.length;
        frameDurations[frameDurations.length - 1] = durations;
    }

    @Override
    public void setAnimation(int index, boolean loop, int eventTime) {
        // Setting the same track without loop keeps the current frame and timing.
        if (widthTiles != index || loop) {
            heightTiles = 0;
            tileSize = eventTime;
            frameStartTime = System.currentTimeMillis();
        }
        widthTiles = index;
    }


    @Override
    public void update() {
        long now = System.currentTimeMillis();
        // A frame duration of -1 holds that frame forever.
        if (frameDurations[widthTiles][heightTiles] != -1 && (now - frameStartTime) > frameDurations[widthTiles][heightTiles]) {
            heightTiles++;
            frameStartTime = now;
            if (heightTiles >= tileGrid[widthTiles].length) {
                // After the last play the last frame is held and the owner notified; a count of -1
                // loops forever.
                tileSize--;
                if (tileSize == 0 && tileSize > -1) {
                    tileSize = 1;
                    heightTiles = tileGrid[widthTiles].length - 1;
                    focusObject.onAnimationEvent(widthTiles);
                } else heightTiles = 0;
            }
        }
    }

    @Override
    public int getWidth() {
        return tileGrid[widthTiles][heightTiles].originalWidth;
    }

    @Override
    public int getHeight() {
        return tileGrid[widthTiles][heightTiles].originalHeight;
    }

}
