/*
 * A decorative spine actor at a world tile position whose orientation follows its slot index.
 * resetState sets the rotation and flip flags once, and update applies them again every frame. The
 * actor never collides. A spine event with arguments plays a sound only while its screen position
 * lies inside the 800 by 480 view. init must run before update, because it builds the animation
 * state and finds the root bone.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

class OrientedSpineActor extends ActorBase {
    Vector32 position;
    Bone rootBone;
    private boolean hasFlag;
    private boolean isFast;
    private int state;

    public OrientedSpineActor() {
    }

    public void init(int i, float f, float f2) {
        this.slotIndex = i;
        this.normalFrame = new Vector32();
        // initSpine runs after slotIndex is assigned, because resetState inside it reads the slot.
        initSpine();
        setPosition(f, f2);
    }

    private void initSpine() {
        SpineAnimation spineAnimation = new SpineAnimation(this, Assets.orientedActorAtlas, Assets.orientedActorSkeletonData);
        this.stage = new PromoSpineState(this, spineAnimation);
        resetState();
        this.rootBone = spineAnimation.skeleton.findBone("root");
    }

    private void resetState() {
        this.state = 0;
        this.hasFlag = false;
        this.isFast = false;
        // Slot 88 flips on X. Slot 96 rotates by 90. Slot 104 rotates by 90 and sets isFast. Slot
        // 80 and every other slot keep state 0 with both flags false.
        if (this.slotIndex == 88) {
            this.hasFlag = true;
        } else if (this.slotIndex != 80) {
            if (this.slotIndex == 96) {
                this.state = 90;
            } else if (this.slotIndex == 104) {
                this.state = 90;
                this.isFast = true;
            }
        }
        this.stage.setAnimation(AnimationNames.orientedActorAnim, false, -1);
    }

    private void setPosition(float f, float f2) {
        this.position = new Vector32();
        // Each coordinate gets 24 added, so a spawn at (48, 96) gives a world position of (72,
        // 120).
        this.position.x = f + 24.0f;
        this.position.y = f2 + 24.0f;
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
    }

    @Override
    public void update() {
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        // The rotation copies state, which resetState sets to only 0 or 90.
        this.rotation = this.state;
        this.rootBone.getSkeleton().setFlipX(this.hasFlag);
        // FlipY is on whenever isFast is false, so only slot 104 draws without a vertical flip.
        this.rootBone.getSkeleton().setFlipY(!this.isFast);
        this.stage.update();
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineAnimation.draw(polygonSpriteBatch, this.stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        return false;
    }

    @Override
    public void onEvent(int i) {
    }

    @Override
    public void onEvent(int i, float f, String str) {
        if (isOnScreen()) {
            SoundManager.playSound(AnimationNames.orientedActorSound);
        }
    }

    public boolean isOnScreen() {
        // The bounds are strict, so a point exactly at x 0 or x 800 counts as off screen and plays
        // no sound.
        return this.normalFrame.x > 0.0f && this.normalFrame.x < 800.0f && this.normalFrame.y > 0.0f && this.normalFrame.y < 480.0f;
    }
}
