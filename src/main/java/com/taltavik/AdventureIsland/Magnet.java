/*
 * A timed pickup that, once touched by an actor whose slotIndex is 0, follows the player's
 * position and then removes itself. Its state is shared through the static magnetActive and
 * canAttach flags: canAttach is true while it waits to be picked up, and magnetActive is true from
 * fire until the timer runs out. After firing, update eases the position toward a point beside and
 * above the player, mirrored by the player's skeleton flip. In the last quarter of the timer, draw
 * blinks the icon by toggling visibility on each pulseTimer tick. A timer expiry, or both flags
 * being false, raises ObjectManager.objectRemoved.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;

public class Magnet extends ActorBase {

    /**
     * Static, so every Magnet instance reads and writes the same pair of flags.
     */
    public static boolean magnetActive = false;
    public static boolean canAttach = false;

    public FrameTimer timer;
    public boolean triggered;
    Vector32 position;
    private boolean almostDone;
    private FrameTimer pulseTimer;
    private boolean visible;
    private float scale2;
    private int frameWidth;
    private int frameHeight;
    private int facingDirection = 1;

    /**
     * Sets canAttach true, not false, so a fresh magnet can be picked up again.
     */
    public static void resetState() {
        magnetActive = false;
        canAttach = true;
    }

    public void spawn(int id, float x, float y) {
        slotIndex = id;

        normalFrame = new Vector32();
        position = new Vector32(x, y);

        Log2.info("Magnet Created....................................................................");
        //initAnimation
        stage = new FrameAnimation(this);
        // The frame animation supplies the sizes used for placement and the hitbox; draw renders
        // Assets.magnetFrames[0] directly.
        stage.setAnimation(Assets.magnetFrames, 300);

        // Tile Offset
        position.x += 24;
        // Worked example: a stage height of 40 gives y += 48 - 20 = 28.
        position.y += 48 - stage.getHeight() / 2;

        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;


        almostDone = false;
        pulseTimer = new FrameTimer(0.1f);
        visible = false;
        scale2 = 0;
        magnetActive = false;

        //set attaching
        facingDirection = GamePlayView.player.normalFrame.x > normalFrame.x ? -1 : 1;

        // timer for controlling magnet
        timer = new FrameTimer(AnimationNames.healthCap);
        frameWidth = stage.getWidth();
        frameHeight = stage.getHeight();
        sprite = new Rect(this, priority, renderLayer);
        canAttach = true;
        scale2 = 1;
    }

    /**
     * Integer division shapes the box: width 80 and height 100 at screen (200, 300) give left 180,
     * right 220, bottom 265 and top 370.
     */
    private void updateHitbox() {
        sprite.left = normalFrame.x - frameWidth / 4;
        sprite.right = normalFrame.x + frameWidth / 4;
        sprite.bottom = normalFrame.y - (frameHeight * 35) / 100;
        sprite.top = normalFrame.y + (frameHeight * 70) / 100;
    }

    @Override
    public boolean collidesWith(ActorBase other) {

        // magnetActive blocks a second fire while a magnet is running; the method always returns
        // false, so contact never counts as a blocking collision.
        if (other.slotIndex == 0
                && !magnetActive) {
            fire();

        }

        return false;
    }

    @Override
    public void onEvent(int eventID) {

    }

    @Override
    public void update() {
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

        // if the timer ends the hide the magnet
        if (timer.update()) {
            timer.stop();
            ObjectManager.objectRemoved = true;//remove if time over.
            pulseTimer.stop();
            visible = false;
            magnetActive = false;
            almostDone = false;
        }
        //if already shot not able to be attach again
        else if (!canAttach)
            followPlayer();

        // Starts blinking once, after 75% of the duration; with 400 duration frames it starts at
        // elapsed frame 301, and almostDone keeps it from restarting.
        if (timer.getElapsedFrames() > timer.getDurationFrames() * 0.75 && !almostDone) {
            almostDone = true;
            pulseTimer.start();
        }

        // Once fired, canAttach stays false, so this raises removal as soon as the timer clears
        // magnetActive.
        if (!magnetActive && !canAttach)
            ObjectManager.objectRemoved = true;

        // Only a waiting magnet refreshes its hitbox; after fire the box keeps the inset applied
        // there.
        if (canAttach) {
            updateHitbox();
        }
    }

    /*
        Attach to player head
     */
    private void followPlayer() {
        int sign = !GamePlayView.player.skeletonRoot.getSkeleton().getFlipX() ? 1 : -1; // Player facing right (+) or left (-)
        float offsetX = 20; // Offset to the side
        float offsetY = -40; // Offset to the top
        // The target is in world space, found by adding the camera offset back to the player's
        // screen position; a screen x of 300, a camera x of 1000 and a right-facing player give
        // 1320.
        float followX = GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX + (sign * offsetX);
        float followY = GamePlayView.player.normalFrame.y + GamePlayView.tileMap.cameraY + offsetY;

        float smoothness = 0.10f; // Lower = smoother, higher = faster

        position.x = MathTables.lerp(position.x, followX, smoothness);
        position.y = MathTables.lerp(position.y, followY, smoothness);

        // Update rotation and scale based on direction
        facingDirection = GamePlayView.player.normalFrame.x > normalFrame.x ? 1 : -1;

        // A negative scale2 makes draw mirror the icon horizontally, so it matches the player's
        // flip.
        if (sign == -1)
            scale2 = -1;
        else scale2 = 1;
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {

        // While almostDone is set, the icon is drawn only on alternate pulse periods; before that
        // it is drawn every frame.
        if (almostDone) {
            if (pulseTimer.update()) {
                //toggle visibility...
                visible = !visible;
            }
            if (visible)
                Bitmap.drawBitmapScaledAt(batch, Assets.magnetFrames[0], normalFrame.x, normalFrame.y, 0, 0, 0, 0.7f * scale2, 0.7f);
        }
        else {
            Bitmap.drawBitmapScaledAt(batch, Assets.magnetFrames[0], normalFrame.x, normalFrame.y, 0, 0, 0, 0.7f * scale2, 0.7f);
        }
    }

    @Override
    public void onEvent(int eventID, float f1, String other) {

    }

    public void fire() {
        // Applied once at pickup, before canAttach is cleared and updateHitbox stops refreshing
        // the box.
        sprite.inset(100, 100);
        canAttach = false;
        timer.start();
        magnetActive = true;
        markCollected();
        SoundManager.playSound(AnimationIds.magnetSound);
    }

    private void markCollected() {
        triggered = true;
        // Marks the tile as used, so the record keeps showing this pickup as collected.
        TileMap.tileUsed[1][originY][originX] = true;
    }
}
