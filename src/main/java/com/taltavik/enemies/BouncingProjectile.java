/*
 * Moves a projectile each frame by a per-frame velocity kept in hitFrame, starting at 5 or -5 px
 * depending on direction. Its world position is kept in position and its screen position, after
 * subtracting the tile map camera, in normalFrame, and its hit box is refitted from the current
 * frame size. Until launched it flies straight; on touching a solid cell ahead it switches to the
 * break track, stops, and flags removal when that track ends. Contact with the player before
 * launch sends it back the other way with a vertical kick and gravity; the non-attacking case
 * first reports the contact to the player.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.TileInfo2;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;

public class BouncingProjectile extends ActorBase {

    Vector32 position;
    float range = 80;
    private Vector32 acceleration;
    Vector32 spawnPosition;
    public boolean launched;
    int direction;
    private boolean facingRight;

    /**
     * Track 0 is the flight frames over 1000 ms and track 1 the break frames over 100 ms, numbered
     * in call order. setPosition must run after normalFrame and stage exist because it writes one
     * and calls update on the other, and sprite must come after both so its size comes from a real
     * frame.
     */
    public BouncingProjectile(float x, float y,int direction) {
        slotIndex = 177;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        stage = new FrameAnimation(this);
        stage.setAnimation(Assets.projectileFrames, 1000);
        stage.setAnimation(Assets.projectileBreakFrames, 100);
        setPosition(x, y);
        spawnPosition = new Vector32();
        priority = 15;
        renderLayer = 15;
        // Rect uses priority and renderLayer as inset percentages, so 15 trims 15% of each axis: a
        // 40 px wide frame loses 3 px per side and ends 34 px wide.
        sprite = new Rect(this, priority, renderLayer);
        launched = false;
        this.direction = direction;
        if(direction == 1) {
            hitFrame.x = 5;
            facingRight = true;
        }
        else hitFrame.x = -5;
        acceleration = new Vector32(0,0);
    }

    @Override
    public void update() {
        // While the break track plays the projectile holds still and only animates.
        if (stage.currentAnimation == 1) {
            stage.update();
        } else {
            // Once launched, vertical speed grows by acceleration.y inside applyAcceleration and
            // again after the move, so by 0.6 per frame.
            applyAcceleration();
            position.x += hitFrame.x;
            position.y += hitFrame.y;
            hitFrame.y += acceleration.y;

            normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
            normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

            checkGround();
            checkOffscreen();
            sprite.setFromEntity(this, priority, renderLayer);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch canvas) {
        Bitmap.drawBitmapFlip(canvas, stage.frames[stage.currentAnimation][stage.currentFrame], normalFrame.x - stage.getWidth()/2, normalFrame.y - stage.getHeight()/2, facingRight);
        sprite.draw(canvas,this);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // Slot 0 is cast to Player. Only a contact before launch changes the motion here.
        if(other.slotIndex == 0 && !launched){
            if(((Player) other).isAttacking())launch();
            else {
                ((Player) other).onEnemyContact(this);
                reset();
            }
        }
        else if(other.slotIndex == 2001 && other.stage.currentAnimation == 0){

        }
        ObjectManager.objectRemoved = true;
        return true;
    }

    private void checkGround() {
        if(!launched) {
            // Probes half the hit box width ahead of centre on the side it travels, so it stops at
            // the cell's face.
            TileInfo2 result = GamePlayView.tileMap.getCellAtFloat(position.x + sprite.width()/2*direction, position.y, true);
            if (result != null) {
                // A play count of 1 makes the animation call onEvent(1) when the break frames
                // finish, which flags removal.
                stage.setAnimation(1, true, 1);
                hitFrame.y = 0;
                hitFrame.x = 0;
            }
        }
    }

    public void reset(){
        launch();
    }

    private void launch() {
        // Reverses the flight: direction 1 had +5 and now gets -3, with a vertical speed of -4
        // that gravity then wears down.
        if(direction == 1)hitFrame.x = -3;
        else hitFrame.x = 3;

        acceleration.y =0.3f;
        hitFrame.y = -4;
        spawnPosition.x = 0;
        spawnPosition.y = 0;
        launched = true;
    }

    private void applyAcceleration() {
        if(acceleration.x > 0) {
            hitFrame.x += acceleration.x;
            if (hitFrame.x > 4)
                hitFrame.x = 4;
        }
        else {
            hitFrame.x += acceleration.x;
            if (hitFrame.x < -4)
                hitFrame.x = -4;
        }
        hitFrame.y += acceleration.y;
        if(hitFrame.y > 15)hitFrame.y = 15;
    }

    private void setPosition(float x, float y){
        position = new Vector32();
        position.x = x;
        position.y = y + 6;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

        stage.update();
    }

    /**
     * Mark the unused object ready for removal
     */
    private void checkOffscreen() {
        // Limits are in screen space: the projectile is flagged once x passes 1600 or -800, or y
        // passes 576.
        if (normalFrame.x > 1600.0F || normalFrame.x < -800.0F || normalFrame.y > 576.0F) {
            ObjectManager.objectRemoved = true;
        }
    }

    @Override
    public void onEvent(int eventIndex) {
        if(eventIndex == 1){
            ObjectManager.objectRemoved = true;
        }
    }

    @Override
    public void onEvent(int trackIndex,float time,String name) {

    }
}
