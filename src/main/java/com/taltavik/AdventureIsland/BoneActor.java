/*
 * Places a Spine-animated actor at a tile position and moves it with the map camera until it
 * leaves the screen. spawn builds the Spine state, picks an animation from the spawn id, sizes the
 * hitbox and then places the actor, so placement can read a posed height. Each update adds
 * hitFrame to the world position, converts it to screen space by subtracting the camera offset,
 * checks the off-screen window, advances the animation and refreshes the sprite bounds. It never
 * reports a collision, and leaving the window clears its tile's used flag and raises
 * ObjectManager.objectRemoved.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

import java.util.Random;

public class BoneActor extends ActorBase {

    /**
     * World-space position; normalFrame holds the matching screen position, which is this minus
     * the camera offset.
     */
    Vector32 position;
    Bone bone;

    /**
     * The call order matters: placeAt reads both stage and sprite, so initSpine and initHitbox
     * must run first.
     */
    public void spawn(int id, float realX, float realY) {
        slotIndex = id;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        initSpine(realX);
        initHitbox();
        placeAt(realX, realY);
        hitFrame = new Vector32();
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);
        GamePlayView.currentView.addActor(this);
    }

    private void initSpine(float realX) {
        SpineAnimation spineAnimation = new SpineAnimation(this, Assets.spineAtlas, Assets.spineJson);
        stage = new PromoSpineState(this, spineAnimation);
        // Needs stage to be set, so it runs after PromoSpineState is created.
        playAnimation(slotIndex);
        Skeleton skeleton = spineAnimation.skeleton;
        bone = skeleton.getRootBone();
    }

    private void playAnimation(int id) {

        // Only ids 19 to 24 choose an animation; any other id leaves the track as it was.
        switch (id) {
            case 19:
                stage.setAnimation(MathTables.registerString("d"), false, -1);
                break;

            case 20:
                stage.setAnimation(MathTables.registerString("c"), false, -1);
                break;
            case 21:
                stage.setAnimation(MathTables.registerString("f"), false, -1);
                break;
            case 22:
                stage.setAnimation(MathTables.registerString("e"), false, -1);
                break;
            case 23:
                stage.setAnimation(MathTables.registerString("b"), false, -1);
                break;
            case 24:
                stage.setAnimation(MathTables.registerString("a"), false, -1);
                break;
        }
        // Starts track 0 at a random point so copies don't animate in step; with an animation end
        // of 2.0 and nextFloat() of 0.25, playback starts at 0.5.
        float duration = ((AnimationState.TrackEntry) stage.animation.animationState.getTracks().get(0)).getAnimationEnd();
        Random rand = new Random();
        float randStart = duration * rand.nextFloat();
        ((AnimationState.TrackEntry) stage.animation.animationState.getTracks().get(0)).setTrackTime(randStart);

    }

    private void initHitbox() {
        // ***Animation dependent.***
        renderLayer = 0;
        sprite = new Rect(this, priority, renderLayer);
    }

    private void placeAt(float realX, float realY) {

        // Peek ahead for sizes
        stage.update();
        stage.update();
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);
        position = new Vector32();

        // TILE OFFSETS
        position.x = 24 + realX;
        // Worked example: realY 100 and sprite height 60 give 100 + 55 - 30 + 30 = 155.
        position.y = realY + 55 - sprite.height() / 2.0f + 30;

        // Sets the first screen position now, so the actor has a valid normalFrame before its
        // first update.
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
    }

    @Override
    public void update() {
        // Update position using velocity
        position.x += hitFrame.x;
        position.y += hitFrame.y;

        // Sync to screen space
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

        // The bounds test uses the screen position just computed, so a camera move alone can push
        // the actor out.
        checkOffscreen();
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {

        SpineAnimation.draw(batch, stage.animation.skeleton);
    }

    @Override
    public void onEvent(int eventID) {
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        return false;
    }

    @Override
    public void onEvent(int eventID, float f1, String other) {
    }

    private void checkOffscreen() {
        if (isOutOfBounds(normalFrame.x, normalFrame.y)) {
            // Clears the used flag for this actor's tile and raises the shared removal flag.
            TileMap.tileUsed[originZ][originY][originX] = false;
            ObjectManager.objectRemoved = true;
        }
    }

    private boolean isOutOfBounds(float x, float y) {
        // Screen-space window of x from -400 to 1200 and y from -192 to 672, with the edges
        // included; x = -401 or y = 673 counts as out.
        return x < -400.0f
                || x > 1200.0f
                || y < -192.0f
                || y > 672.0f;
    }
}
