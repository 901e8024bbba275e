/*
 * Places an animated actor that, on any spine event from its animation, realigns itself and makes
 * the player do a high jump with a sound. setPosition turns a given point into a world position.
 * Each update converts that position to screen space against the camera and rebuilds the hit rect,
 * which expandHitbox then shifts.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class PlayerEntity extends ActorBase
{
    public Vector32 worldPos;
    float hoverOffset;
    
    public PlayerEntity() {
        this.slotIndex = 34;
        this.normalFrame = new Vector32();
        this.worldPos = new Vector32();
        SpineAnimation spineAnim = new SpineAnimation(this, Assets.playerEntityAtlas, Assets.playerEntitySkeletonData);
        this.stage = new PromoSpineState(this, spineAnim);
        this.stage.setAnimation(AnimationNames.playerEntityIdle, false, -1);
        this.stage.update();
        this.renderLayer = 0;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
        this.hoverOffset = 0.0f;
        // On levels 4 and 5, update also subtracts 10% of the stage height from y, e.g. 12 for a
        // height of 120.
        if (GamePlayView.levelNumber == 4 || GamePlayView.levelNumber == 5) {
            this.hoverOffset = this.stage.getHeight() * 0.1f;
        }
    }
    
    public void setPosition(final float x, final float y) {
        this.stage.update();
        // Offsets the given point: x by 24 minus 40% of the width, so x 480 with width 100 gives
        // 464, and y by 48 minus half the height.
        this.worldPos.x = 24.0f + x - this.stage.getWidth() * 0.4f;
        this.worldPos.y = 48.0f + y - this.stage.getHeight() / 2;
        this.normalFrame.x = this.worldPos.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.worldPos.y - GamePlayView.tileMap.cameraY;
        this.expandHitbox();
    }
    
    @Override
    public void update() {
        this.normalFrame.x = this.worldPos.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.worldPos.y - GamePlayView.tileMap.cameraY - this.hoverOffset;
        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        this.expandHitbox();
    }
    
    /**
     * Moves the left edge right by half the width, then moves the right edge by half of the width
     * measured after that first change, so swapping the two steps would change the result.
     */
    public void expandHitbox() {
        final Rect sprite = this.sprite;
        sprite.left += this.sprite.width() / 2.0f;
        final Rect sprite2 = this.sprite;
        sprite2.right += this.sprite.width() / 2.0f;
    }

	@Override
	public void draw(PolygonSpriteBatch polygonSpriteBatch) {
		this.sprite.draw(polygonSpriteBatch, this);
	        SpineAnimation.draw(polygonSpriteBatch,this.stage.animation.skeleton);
	}
    
    @Override
    public boolean collidesWith(final ActorBase other) {
        return false;
    }
    
    @Override
    public void onEvent(final int animationIndex) {
        if (animationIndex == AnimationNames.playerEntityTrigger) {
            this.stage.setAnimation(AnimationNames.playerEntityIdle, false, -1);
        }
    }
    
    @Override
    public void onEvent(final int trackIndex, final float time, final String name) {
        // prevBottom holds the rect's top edge, truncated to int and read before setFromEntity
        // rebuilds the rect; y is then set to that value minus half the new height.
        final int prevBottom = (int)this.sprite.top;
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        this.normalFrame.y = prevBottom - this.sprite.height() / 2.0f;
        GamePlayView.player.highJump();
        SoundManager.playSound(AnimationNames.playerEntitySound);
    }
}
