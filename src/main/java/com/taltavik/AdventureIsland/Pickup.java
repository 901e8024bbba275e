/*
 * A collectible drawn with a Spine skeleton. The animation is picked from the tile id it was
 * created with. Its position is kept in world coordinates in targetPosition. Each update turns
 * that into screen coordinates by subtracting the tile map camera. Once it is far outside the view
 * it sets the shared ObjectManager.objectRemoved flag. It never reports a collision.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class Pickup extends ActorBase {
    private Bone bone;
    public Vector32 targetPosition;

    public Pickup(int id, float x, float y) {
        normalFrame = new Vector32();
        targetPosition = new Vector32();
        SpineAnimation animation = new SpineAnimation(this, Assets.atlas, Assets.pickupSkeleton);
        // The offsets move the tile's top-left corner to the anchor point; for example, a tile at
        // (96, 192) gives world position (120, 240).
        targetPosition.x = x + 24;
        targetPosition.y = y + 48;
        normalFrame.x = targetPosition.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = targetPosition.y - GamePlayView.tileMap.cameraY;
        stage = new PromoSpineState(this, animation);
        // Ids 322, 323, 330 and 331 each choose one pickup animation. Any other id sets no
        // animation.
        switch (id) {
            case 322:
                stage.setAnimation(AnimationNames.ANIM_PICKUP_1, false, -1);
                break;

            case 323:
                stage.setAnimation(AnimationNames.ANIM_PICKUP_2, false, -1);
                break;

            case 330:
                stage.setAnimation(AnimationNames.ANIM_PICKUP_3, false, -1);
                break;

            case 331:
                stage.setAnimation(AnimationNames.ANIM_PICKUP_4, false, -1);
                break;

            default:
                break;
        }

        bone = stage.animation.skeleton.getRootBone();
        stage.update();
    }

    public void reset() {

    }


    public void update() {
        // The screen position is worked out again before stage.update(), so the skeleton follows
        // camera movement in the same frame.
        normalFrame.x = targetPosition.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = targetPosition.y - GamePlayView.tileMap.cameraY;
        stage.update();
        checkOffScreen();
    }

    public void draw(PolygonSpriteBatch g) {
        SpineAnimation.draw(g, stage.animation.skeleton);
    }

    public boolean collidesWith(ActorBase anim) {
        return false;
    }

    public void onEvent(int id) {

    }

    public void onEvent(int eventId, float firedAt, String eventName) {
    }

    private void checkOffScreen() {
        // flags removal once the pickup is far outside the visible area
        if (isOutOfBounds(normalFrame.x, normalFrame.y)) {
            // Sets a shared static flag rather than removing this object directly.
            ObjectManager.objectRemoved = true;
        }
    }

    private boolean isOutOfBounds(float x, float y) {
        // The limits are inclusive of the visible side: x of 1200 stays, while 1201 or -401 counts
        // as out.
        if (x < -400 || x > 1200 || y < -192 || y > 672) return true;
        return false;
    }
}
