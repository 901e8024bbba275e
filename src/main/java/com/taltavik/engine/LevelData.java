package com.taltavik.engine;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.SpriteFrame;

/**
 * Tile grid and focus state for a level. The two loader hooks do nothing unless a subclass
 * overrides them.
 */
public abstract class LevelData {

    public SpriteFrame[][] tileGrid = null;
    public int widthTiles;
    public int heightTiles;
    public int tileSize;

    public ActorBase focusObject;

    public BaseStage currentLayer;

    public SpineAnimation camera;

    public void loadObjects(Bitmap[] puzzleTiles, int puzzleId){
    }

    public void loadPoints(SpriteFrame[] frames, int id){
    }

    public abstract void reset();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void setAnimation(int animId, boolean loopAni, int trackId);
}
