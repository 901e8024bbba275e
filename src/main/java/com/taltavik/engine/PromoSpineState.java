/*
 * Wraps a Spine animation as a LevelData state that follows an actor and reports when an animation
 * finishes a run. update copies the actor's frame position and rotation onto the skeleton,
 * advances the animation, and passes the animation id to the actor, or to a listener when there is
 * no actor.
 */
package com.taltavik.engine;

import com.esotericsoftware.spine.Bone;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.SpineAnimation;

public class PromoSpineState extends LevelData {
    Clickable listener;
    Bone bone;
    public PromoSpineState(ActorBase container, SpineAnimation animation) {
        super();
        // The actor is both the focus and the listener, so update reaches the listener only when
        // the focus is null.
        this.focusObject = container;
        this.listener = container;
        this.animation = animation;
        animation.listener = listener;
        // The root bone is kept so update can turn the whole skeleton with the actor's rotation.
        bone = this.animation.skeleton.getRootBone();
    }

    /**
     * Builds a state with no actor. Updates then skip actor positioning, and completion goes only
     * to listener.
     */
    public static PromoSpineState create(Clickable container, SpineAnimation animation){
        PromoSpineState state = new PromoSpineState(null, animation);
        state.listener = container;
        state.animation.listener = container;
        return state;
    }

    @Override
    public void setAnimation(int animationId, boolean isLoop, int loopCount) {
        // A different id always restarts the animation. The same id restarts only when looping is
        // asked for, so a repeated one-shot request lets the current run continue. A loopCount of
        // 1 plays once and any other value loops.
        if ((this.currentAnimation == animationId && isLoop) || this.currentAnimation != animationId) {
            animation.setAnimationById(animationId, loopCount == 1 ? false : true);
            // loopCount is stored in tileSize, and a value of -1 stops update from reporting
            // completion.
            this.tileSize = loopCount;
        }
        this.currentAnimation = animationId;
    }

    @Override
    public void update() {
        if (focusObject != null) {
            animation.skeleton.setX(focusObject.normalFrame.x);
            animation.skeleton.setY(focusObject.normalFrame.y);
            bone.setRotation(focusObject.rotation);
        }
        if (animation != null) {
            if (animation.update()) {
                if (tileSize > -1) {
                    // The actor gets the callback first; the listener gets it only when there is
                    // no actor.
                    if (focusObject != null) {
                        focusObject.onEvent(currentAnimation);
                    } else if (listener != null) {
                        listener.onEvent(currentAnimation);
                    }
                }
            }
        }
    }

    @Override
    public int getWidth() {
        return (int)animation.bounds.getWidth();
    }

    @Override
    public int getHeight() {
        return (int)animation.bounds.getHeight();
    }
}
