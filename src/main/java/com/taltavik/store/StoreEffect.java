/*
 * Groups two Spine animations and a collider box that are updated and drawn together as one store
 * effect; click events are accepted without any action.
 */
package com.taltavik.store;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.SkeletonCollider;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.SpineAnimation;

public class StoreEffect implements Clickable {
	SpineAnimation bodyAnim;
	SpineAnimation overlayAnim;
	SkeletonCollider labelBox;
	
	public void update() {
		bodyAnim.update();
		this.overlayAnim.update();
	}
	
	/**
	 * The overlay is drawn over the body, and the collider outline over both.
	 */
	public void draw(PolygonSpriteBatch spriteBatch) {
		SpineAnimation.draw(spriteBatch, bodyAnim.skeleton);
		SpineAnimation.draw(spriteBatch, overlayAnim.skeleton);
		labelBox.draw(spriteBatch, Vector32.ZERO);
	}

	@Override
	public void onEvent(int signalId) {
		
	}

	@Override
	public void onEvent(int eventId, float time, String name) {
		
	}
}
