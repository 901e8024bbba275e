package com.taltavik.engine;

import com.esotericsoftware.spine.Bone;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.SpineAnimation;

/**
 * Adapts a SpineAnimation to the LevelData animation interface and routes Spine callbacks to a
 * Clickable.
 */
public class PromoSpineState extends LevelData {
    Clickable listener;
    Bone bone;
    public PromoSpineState(ActorBase container, SpineAnimation animation) {
        super();
        this.actor = container;
        this.listener = container;
        this.spineAnimation = animation;
        animation.listener = listener;
        bone = this.spineAnimation.skeleton.getRootBone();
    }

    /**
     * Builds a state with no actor. Updates then skip actor positioning, and completion goes only
     * to animationListener.
     */
    public static PromoSpineState create(Clickable container, SpineAnimation animation){
        PromoSpineState state = new PromoSpineState(null, animation);
        state.listener = container;
        state.spineAnimation.listener = container;
        return state;
    }

    @Override
    public void setAnimation(int animationId, boolean isLoop, int loopCount) {
        // Restarts only when the animation changes or a looping request repeats. A loopCount of 1
        // plays once; any other value loops.
        if ((this.currentAnimationId == animationId && isLoop) || this.currentAnimationId != animationId) {
            spineAnimation.setAnimationById(animationId, loopCount == 1 ? false : true);
            this.loopCount = loopCount;
        }
        this.currentAnimationId = animationId;
    }

    @Override
    public void update() {
        // Follows the actor's frame position and rotation before advancing the skeleton.
        if (actor != null) {
            spineAnimation.skeleton.a(actor.normalFrame.x);
            spineAnimation.skeleton.b(actor.normalFrame.y);
            bone.c(actor.rotation);
        }
        if (spineAnimation != null) {
            if (spineAnimation.update()) {
                // Completion is reported only when loopCount is not negative.
                if (loopCount > -1) {
                    if (actor != null) {
                        actor.onAnimationComplete(currentAnimationId);
                    } else if (animationListener != null) {
                        animationListener.onAnimationComplete(currentAnimationId);
                    }
                }
            }
        }
    }

    @Override
    public int getWidth() {
        return (int)spineAnimation.bounds.getWidth();
    }

    @Override
    public int getHeight() {
        return (int)spineAnimation.bounds.getHeight();
    }
}
