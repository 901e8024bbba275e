/*
 * Runs a fireball that rests below the screen, leaps up at -11 units per frame and falls back
 * under a gravity of 0.1 per frame, flipping its skeleton vertically near the top of each arc.
 * Landing checks and gravity only run while it is within 800 units of the player horizontally, and
 * touching slot 0 damages the player.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class FireBall extends ActorBase{

	Vector32 position;
	Bone bone;

	float activationRange;
	float initialY;

	private int frameCounter;

	private boolean landed;

	private float maxFallFrames = 1000;

	public void initialize(int slotIndex, float x, float y) {
		this.slotIndex = slotIndex;
		Log2.info("initialize FireBall");
		normalFrame = new Vector32();
		hitFrame = new Vector32(0,0);

		createSkeleton();
		createHitbox();
		setPosition(x, y);
		bone = stage.animation.skeleton.findBone("root");
		GamePlayView.currentView.addEntity(this);

		activationRange = 800;
	}

	private void createSkeleton() {
		SpineAnimation spine = new SpineAnimation(this, Assets.fireBallAtlas, Assets.fireBallSkeleton);
		stage = new PromoSpineState(this, spine);
		stage.setAnimation(AnimationIds.FIREBALL, false, -1);
	}

	private void createHitbox() {
		renderLayer = 50;
		priority  = 10;
		sprite = new Rect(this, priority, renderLayer);
	}

	private void setPosition(float x, float y) {
		position = new Vector32();
		position.x = 24 + x;
		position.y = 48 + y - sprite.height() / 2;
		initialY = position.y;
		normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
		stage.update();
		activationRange = 800;
	}

	@Override
	public void update() {

		position.x += hitFrame.x;
		position.y += hitFrame.y;

		// This uses last frame's screen x, because normalFrame is refreshed below. Out of range,
		// the fireball keeps its current velocity.
		if(Math.abs(normalFrame.x - GamePlayView.player.normalFrame.x) < activationRange){			
			updateLanding();
			if(!landed)
				accelerateFall();
		}

		normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

		// After resting below the screen for a while, jump up again
		if (landed){
			frameCounter++;
			// The fireball waits 63 frames below the line (1000/16 = 62.5), then relaunches at
			// -11, which gravity brings to zero after about 110 frames.
			if(frameCounter > maxFallFrames/16){
				hitFrame.y = -11;
				bone.getSkeleton().setFlipY(false);
				landed = false;
				frameCounter = 0;
			}
		}
		// The vertical speed passes through 0 to 0.5 at the apex, which flips the skeleton for the
		// descent.
		if (hitFrame.y >= 0 && hitFrame.y <= 0.5){
			bone.getSkeleton().setFlipY(true);
		}

		stage.update();
		
		sprite.setFromEntity(this, priority, renderLayer);
		sprite.top -= 35;

	}

	private void updateLanding(){

		// The landing line in world y is 80 below the screen-space 480 line.
		float y = 480 + GamePlayView.tileMap.cameraY + 80;

		if(position.y >= y) {
			landed = true;
			// Only a falling fireball is snapped to the line, so a fresh launch is not undone.
			if (hitFrame.y > 0)
				position.y = y;
		}
		else
			landed = false;
	}

	private void accelerateFall() {
		if(hitFrame.y < 12) {
			hitFrame.y = hitFrame.y+0.1f;
		}
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {

		SpineAnimation.draw(spriteBatch, stage.animation.skeleton);
		sprite.draw(spriteBatch,this);
	}

	@Override
	public boolean collidesWith(ActorBase other) {

		Log2.info("onCollision fire ball");


		if(other.slotIndex == 0) {
			// The direction is -1 when the fireball is right of the player, otherwise 1.
			float direction = normalFrame.x > GamePlayView.player.normalFrame.x ? -1 : 1;
			GamePlayView.player.takeDamage(false,1,direction,1);
		}
		return false;
	}

	@Override
	public void onEvent(int id) {
	}

	@Override
	public void onEvent(int id, float time, String eventName) {
	}

}
