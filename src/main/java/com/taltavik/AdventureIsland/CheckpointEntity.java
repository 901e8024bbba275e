/*
 * Places a checkpoint marker at a world position, keeps it tracking the camera, and on the first
 * collision check while idle records the respawn point and plays the reached animation. init
 * builds the spine state, works out the hover and spawn height, and registers the actor with the
 * gameplay view. update moves the marker into screen space each frame. The idle animation acts as
 * the state flag: once it leaves idle, collidesWith does nothing more, and the end event of the
 * reached animation moves it on to done.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Timeline;
import com.taltavik.engine.TimelineManager;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class CheckpointEntity extends ActorBase
{
    Vector32 spawnPos;
    Vector32 fallVelocity;
    float hoverAmount;
    boolean isLastCheckpoint;
    /**
     * Static, so it is shared by every checkpoint; resetState clears it.
     */
    public static boolean checkpointActive;
    
    public static void resetState() {
        CheckpointEntity.checkpointActive = false;
    }
    
    public CheckpointEntity(final boolean isLastCheckpoint) {
        this.isLastCheckpoint = isLastCheckpoint;
    }
    
    public void init(final int slot, final float xPos, final float yPos) {
        this.slotIndex = slot;
        this.spawnPos = new Vector32(xPos, yPos);
        this.fallVelocity = new Vector32(0.0f, -2000.0f);
        this.normalFrame = new Vector32();
        final SpineAnimation spineAnim = new SpineAnimation(this, Assets.checkpointAtlas, Assets.checkpointSkeletonData);
        this.stage = new PromoSpineState(this, spineAnim);
        this.stage.setAnimation(AnimationNames.checkpointIdle, false, -1);
        this.stage.update();
        this.stage.update();
        this.stage.update();
        // The stage is advanced three times before its height is read, and the hover is 4% of that
        // height, e.g. 4 for a height of 100.
        this.hoverAmount = this.stage.getHeight() * 0.04f;
        this.priority = 50;
        this.renderLayer = 10;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
        final Vector32 spawnPos = this.spawnPos;
        // Adds 48 to the spawn y and subtracts half the rect height, so a rect 80 high nets +8.
        spawnPos.y = spawnPos.y + 48.0f - this.sprite.height() * 50.0f / 100.0f;
        this.normalFrame.x = this.spawnPos.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.spawnPos.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        GamePlayView.currentView.addEntity(this);
    }
    
    @Override
    public void update() {
        this.normalFrame.x = this.spawnPos.x - GamePlayView.tileMap.cameraX;
        // Screen position is world position minus the camera, with the hover amount also
        // subtracted from y.
        this.normalFrame.y = this.spawnPos.y - GamePlayView.tileMap.cameraY - this.hoverAmount;
        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        final Rect sprite = this.sprite;
        // Lowers the bottom edge by 1.8 times the rect's height, so the rect used for collisions
        // is taller than the marker's frame.
        sprite.bottom -= this.sprite.height() * 1.8f;
    }

	@Override
	public void draw(PolygonSpriteBatch polygonSpriteBatch) {
		  this.sprite.draw(polygonSpriteBatch, this);
		   SpineAnimation.draw(polygonSpriteBatch, this.stage.animation.skeleton);
	}
    
    @Override
    public boolean collidesWith(final ActorBase other) {
        if (this.stage.currentAnimation == AnimationNames.checkpointIdle) {
            // The respawn point is stored in world coordinates by adding the camera back, with y
            // at the middle of the marker's height.
            GamePlayView.currentView.checkpointPoint.x = this.normalFrame.x + GamePlayView.tileMap.cameraX;
            GamePlayView.currentView.checkpointPoint.y = this.normalFrame.y + this.stage.getHeight() / 2 + GamePlayView.tileMap.cameraY;
            this.stage.setAnimation(AnimationNames.checkpointReached, false, 1);
            if (!this.isLastCheckpoint) {
                // Touching the last checkpoint leaves respawnAtStart as it was.
                GamePlayView.currentView.respawnAtStart = false;
            }
            final Timeline t = new Timeline("CHECKPOINT");
            t.addFrame(this.normalFrame.x, this.normalFrame.x, this.normalFrame.y, this.normalFrame.y - 100.0f, 146, 146, 255, 255, 115, 115, 255, 255, 0, 0, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 700L);
            t.addFrame(this.normalFrame.x, this.normalFrame.x, this.normalFrame.y - 100.0f, this.normalFrame.y - 150.0f, 146, 146, 255, 255, 115, 115, 255, 255, 0, 0, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 350L);
            TimelineManager.play(t);
            SoundManager.playSound(AnimationNames.checkpointSound);
            if (Player.immuneTime > 0) {
                GamePlayView.player.blinkOnRespawn = true;
                Log2.info("Max Blink Before " + Player.flickerDuration + "     " + Player.immuneTime);
                // The blink length is immuneTime times 0.03 times about 0.2, truncated to int;
                // e.g. 5000 gives 30.
                Player.flickerDuration = (int)(Player.immuneTime * 0.03 * 0.20000000298023224);
                Log2.info("Max Blink " + Player.flickerDuration);
            }
            if (Player.keepStateOnCheckpoint) {
                GamePlayView.player.restoreOnRespawn = true;
            }
        }
        return false;
    }
    
    @Override
    public void onEvent(final int animationIndex) {
        if (animationIndex == AnimationNames.checkpointReached) {
            this.stage.setAnimation(AnimationNames.checkpointDone, false, -1);
        }
    }
    
    @Override
    public void onEvent(final int trackIndex, final float time, final String name) {
    }
}
