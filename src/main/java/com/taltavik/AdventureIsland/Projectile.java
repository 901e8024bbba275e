/*
 * A Spine-animated projectile that is built once and placed later by spawn(). Its world position
 * is in targetPosition. Each update turns it into screen coordinates by subtracting the tile map
 * camera and copies it into the collision rectangle. The direction is +1, or -1 only when spawned
 * into slot 17. The speed is 4.8 times that sign, and the skeleton is flipped to match.
 * collidesWith() always returns false.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class Projectile extends ActorBase {

    public Vector32 targetPosition;
    int direction;
    private Bone bone;


    public Projectile() {
        normalFrame = new Vector32();
        targetPosition = new Vector32();
        SpineAnimation animation = new SpineAnimation(this, Assets.atlas, Assets.projectileSkeleton);
        stage = new PromoSpineState(this, animation);
        stage.setAnimation(AnimationNames.ANIM_PROJECTILE, false, -1);
        bone = stage.animation.skeleton.getRootBone();
        stage.update();
        sprite = new Rect(this, priority, renderLayer);
    }

    /**
     * The stage is updated before getHeight() is read, so the height used for the y offset is
     * current. The projectile is then centred vertically on the tile's anchor point.
     */
    public void spawn(int slotIndex, float x, float y) {
        this.slotIndex = slotIndex;
        stage.update();
        targetPosition.x = x + 24;
        targetPosition.y = y + 48 - stage.getHeight() / 2;
        normalFrame.x = targetPosition.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = targetPosition.y - GamePlayView.tileMap.cameraY;
        stage.update();
        direction = 1; // Right
        if (slotIndex == 17) {
            direction = -1;//Left
        }
        applyGravity();
    }

    public void update() {
        normalFrame.x = targetPosition.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = targetPosition.y - GamePlayView.tileMap.cameraY;
        stage.update();
        // The skeleton is flipped when moving right (direction 1) and left unflipped when moving
        // left.
        bone.getSkeleton().setFlipX(direction == 1);
        // The rectangle is refreshed from the entity before applyGravity(), so the lowering is
        // applied to this frame's rectangle.
        sprite.setFromEntity(this, priority, renderLayer);
        applyGravity();
    }

    /**
     * Lowers sprite.bottom by 9 on each call: once in spawn() and once in every update().
     */
    public void applyGravity() {
        sprite.bottom -= 9.0f;
    }

    public void draw(PolygonSpriteBatch g) {
        SpineAnimation.draw(g, stage.animation.skeleton);
    }

    public boolean collidesWith(ActorBase anim) {
        if (anim.slotIndex == slotIndex) {

        }
        return false;
    }

    public void onEvent(int id) {

    }

    public void onEvent(int eventId, float firedAt, String eventName) {
    }

    /**
     * Returns a signed speed: 4.8 when spawned moving right and -4.8 when spawned in slot 17.
     */
    public float getSpeed() {
        return 4.8f * direction;
    }
}
