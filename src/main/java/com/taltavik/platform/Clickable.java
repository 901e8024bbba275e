package com.taltavik.platform;

/**
 * Receives animation callbacks from SpineAnimation, PromoSpineState and FrameAnimation.
 */
public interface Clickable {

	/** An animation completed (its loop count was reached). */
	void onEvent(int id);

	/** A Spine event fired during an animation. */
	void onEvent(int id, float time, String name);
}
