/*
 * Shows a shop button as a Spine skeleton at 0.4 scale placed at the given screen position and
 * playing SHOP_BUTTON_IDLE; update only advances that skeleton for draw. It never collides and
 * ignores both kinds of event.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class ShopButton extends ActorBase {
    SpineAnimation buttonSkeleton;

    public ShopButton(float x, float y) {
        slotIndex     = 11111;
        normalFrame   = new Vector32(x, y);
        buttonSkeleton = new SpineAnimation("skeletons/shopButton", "skeleton", 0.4f, this);
        buttonSkeleton.skeleton.setPosition(normalFrame.x, normalFrame.y);
        // Set once at construction; nothing in this class switches the animation afterwards.
        buttonSkeleton.playAnimation(AnimationIds.SHOP_BUTTON_IDLE, -1);
    }

    @Override
    public void update() {
        buttonSkeleton.update();
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineAnimation.draw(polygonSpriteBatch, buttonSkeleton.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase otherActor) {
        return false;
    }

    @Override
    public void onEvent(int eventId) {}

    @Override
    public void onEvent(int messageId, float objectId, String message) {}
}
