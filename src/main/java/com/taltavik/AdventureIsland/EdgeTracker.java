/*
 * A non-colliding actor that plays a spine animation at a fixed world position. On each update it
 * moves its screen position with the tile map camera. It sets ObjectManager.objectRemoved once its
 * centre leaves a margin around the screen. The static savedY holds the track time captured on the
 * first update of any instance, and trackers built after that start their animation from that
 * time. Each update rebuilds the sprite rect from the actor, then shifts it before drawing.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class EdgeTracker extends ActorBase {
    public static float savedY = -1.0f;
    private Vector32 bounds;

    public void deallocate() {
    }

    public EdgeTracker(int i, float f, float f2) {
        this.slotIndex = i;
        this.normalFrame = new Vector32();
        // The spawn point is offset by 10 on y and then by 24 on both axes. For (100, 200), bounds
        // becomes (124, 234), and half the animation size is then subtracted.
        this.bounds = new Vector32(f, f2 + 10.0f);
        this.bounds.x += 24.0f;
        this.bounds.y += 24.0f;
        SpineAnimation spineAnimation = new SpineAnimation(null, Assets.edgeTrackerAtlas, Assets.edgeTrackerSkeletonData);
        this.stage = new PromoSpineState(this, spineAnimation);
        this.stage.setAnimation(AnimationNames.edgeTrackerAnim, false, 1);
        this.stage.update();
        this.bounds.x -= (float) (this.stage.getWidth() / 2);
        this.bounds.y -= (float) (this.stage.getHeight() / 2);
        // Screen position is the world position minus the camera offset. update recomputes it the
        // same way every frame.
        this.normalFrame.x = this.bounds.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.bounds.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
        // The value -1 means no track time has been captured yet. Once any tracker stores one,
        // every later tracker jumps to it.
        if (savedY != -1.0f) {
            this.stage.animation.animationState.getCurrent(0).setTrackTime(savedY);
        }
        this.renderLayer = 50;
        this.sprite = new Rect(this.priority, this.renderLayer);
    }

    @Override
    public void update() {
        this.normalFrame.x = this.bounds.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.bounds.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
        // The root bone's x scale is set to 1.045 again after every stage update, widening the
        // skeleton by 4.5 percent.
        this.stage.animation.skeleton.getRootBone().setScaleX(1.045f);
        if (savedY == -1.0f) {
            savedY = this.stage.animation.animationState.getCurrent(0).getTrackTime();
        }
        // Order matters here. checkOffscreen reads this rect's width and height before
        // offsetPosition and keepInView shift its edges.
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        checkOffscreen();
        offsetPosition();
        keepInView();
    }

    private void keepInView() {
        Rect rect = this.sprite;
        // Both vertical edges move by 40, so the rect shifts along y while keeping its height.
        rect.bottom += 40.0f;
        Rect rect2 = this.sprite;
        rect2.top += 40.0f;
    }

    private void offsetPosition() {
        float height = this.sprite.height();
        float width = this.sprite.width();
        Rect rect = this.sprite;
        // Both horizontal edges move by half the width, so the rect shifts right with its width
        // unchanged. Vertically, the bottom moves by height/2.1 and the top by height/2. For a
        // height of 42, that is about 20 and 21, so the rect shrinks by about 1.
        rect.right += width / 2.0f;
        this.sprite.left += width / 2.0f;
        Rect rect2 = this.sprite;
        rect2.bottom += height / 2.1f;
        Rect rect3 = this.sprite;
        rect3.top += height / 2.0f;
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineAnimation.draw(polygonSpriteBatch, this.stage.animation.skeleton);
        this.sprite.draw(polygonSpriteBatch);
    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        return false;
    }

    @Override
    public void onEvent(int i) {
        // Any single-argument event restarts the animation with the loop flag set to true.
        this.stage.setAnimation(AnimationNames.edgeTrackerAnim, true, 1);
    }

    @Override
    public void onEvent(int i, float f, String str) {
    }

    private void checkOffscreen() {
        // The rect centre is tested in screen coordinates. With normalFrame.x at -420 and width
        // 40, the centre is -400, which is not below -400, so the tracker stays.
        if (isOutOfBounds(this.normalFrame.x + (this.sprite.width() / 2.0f), this.normalFrame.y + (this.sprite.height() / 2.0f))) {
            ObjectManager.objectRemoved = true;
        }
    }

    // True when the point lies well outside the visible screen area.
    private boolean isOutOfBounds(float f, float f2) {
        return f < -400.0f || f > 1200.0f || f2 < -192.0f || f2 > 672.0f;
    }
}
