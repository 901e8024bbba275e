/*
 * Provides an undrawn hit box that follows a HorsyBoss skeleton bone and turns a touch by the
 * player actor into a hit on that boss. attach sizes the box from the world number and places it.
 * Each update recomputes the placement from the owner's frame and bone, then rebuilds the bounds
 * rect from that placement. A hit reaches the owner as a side effect, never as a collision result.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;

class AttachedEffect extends ActorBase
{
    HorsyBoss owner;
    float width;
    float height;
    private float offsetX;
    
    public AttachedEffect() {
    }
    
    /**
     * Must run before update: it stores the owner that updatePosition reads and creates
     * normalFrame before that call fills it, and the bounds rect stays unset until the first
     * update.
     */
    public void attach(final HorsyBoss owner) {
        this.slotIndex = 1500;
        this.owner = owner;
        this.normalFrame = new Vector32();
        // Worlds 1 and 2 use 60x60, world 3 uses 80x75, and world 4 or any other value uses 95x95.
        if (GamePlayView.worldNumber == 1) {
            this.width = 60.0f;
            this.height = 60.0f;
        }
        else if (GamePlayView.worldNumber == 2) {
            this.width = 60.0f;
            this.height = 60.0f;
        }
        else if (GamePlayView.worldNumber == 3) {
            this.width = 80.0f;
            this.height = 75.0f;
        }
        else if (GamePlayView.worldNumber == 4) {
            this.width = 95.0f;
            this.height = 95.0f;
        }
        else {
            this.width = 95.0f;
            this.height = 95.0f;
        }
        Log2.info("width " + this.width);
        Log2.info("height " + this.height);
        this.updatePosition();
        this.sprite = new Rect(this.priority, this.renderLayer);
        this.computeOffset(owner);
    }
    
    private void computeOffset(final HorsyBoss owner) {
        if (owner.rootBone.getSkeleton().getFlipX()) {
            this.offsetX = (float)(-owner.stage.getWidth() * 90 / 100);
        }
        else {
            this.offsetX = (float)(owner.stage.getWidth() * 90 / 100);
        }
    }
    
    /**
     * Anchors the box at the bone's position relative to the skeleton origin, offset by the
     * owner's frame; when flipped it moves left by its width. For example, owner x 100, bone world
     * x 350, skeleton x 300 and width 60 give x 150 unflipped and 90 flipped, and both cases
     * subtract the height from y.
     */
    private void updatePosition() {
        if (this.owner.rootBone.getSkeleton().getFlipX()) {
            this.normalFrame.x = this.owner.normalFrame.x + this.owner.spineBone.getWorldX() - this.owner.spineBone.getSkeleton().getX() - this.width;
            this.normalFrame.y = this.owner.normalFrame.y + this.owner.spineBone.getWorldY() - this.owner.spineBone.getSkeleton().getY() - this.height;
        }
        else {
            this.normalFrame.x = this.owner.normalFrame.x + this.owner.spineBone.getWorldX() - this.owner.spineBone.getSkeleton().getX();
            this.normalFrame.y = this.owner.normalFrame.y + this.owner.spineBone.getWorldY() - this.owner.spineBone.getSkeleton().getY() - this.height;
        }
    }
    
    @Override
    public void update() {
        this.updatePosition();
        this.updateBounds();
        this.computeOffset(this.owner);
    }
    
    private void updateBounds() {
        this.sprite.left = this.normalFrame.x;
        this.sprite.right = this.normalFrame.x + this.width;
        this.sprite.bottom = this.normalFrame.y;
        this.sprite.top = this.normalFrame.y + this.height;
    }

	@Override
	public void draw(PolygonSpriteBatch polygonSpriteBatch) {}
    
    @Override
    public boolean collidesWith(final ActorBase other) {
        // Taken together, the two branches fire for an actor with slotIndex 0 whenever the player
        // is airborne or jumping.
        if (other.slotIndex == 0 && GamePlayView.player.isAirborne() && !GamePlayView.player.isHovering() && !GamePlayView.player.isDino()) {
            this.owner.onHitByPlayer();
        }
        else if (other.slotIndex == 0 && (GamePlayView.player.isAirborne() || GamePlayView.player.isJumping())) {
            this.owner.onHitByPlayer();
        }
        // Always false; the hit is reported only through onHitByPlayer.
        return false;
    }
    
    @Override
    public void onEvent(final int animationIndex) {
    }
    
    @Override
    public void onEvent(final int trackIndex, final float time, final String name) {
    }
}
