/*
 * Abstract holder for a level's sprite frames, current animation and frame indices, tile size,
 * focus actor, current stage and Spine animation. Subclasses must supply update, size and
 * animation selection; both frame-setting overloads and reset do nothing by default.
 */
package com.taltavik.engine;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.SpriteFrame;

public abstract class LevelData {

    public SpriteFrame[][] frames = null;
    public int currentAnimation;
    public int currentFrame;
    public int tileSize;

    public ActorBase focusObject;

    public BaseStage currentLayer;

    public SpineAnimation animation;

    public void setAnimation(Bitmap[] puzzleTiles, int puzzleId){
    }

    public void setAnimation(SpriteFrame[] frames, int id){
    }

    public void reset() {
    }
    public abstract void update();
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract void setAnimation(int animId, boolean loopAni, int trackId);
}
