/*
 * Runs a stationary enemy that idles in place until the player touches it or it takes a hit. It
 * has one health unit, so any damage or a dino contact calls die. die launches it with a small
 * drift away from the player and an upward kick, after which capped downward steps carry it off.
 * Each update applies hitFrame to the world offset before stepping velocity, so a change made by
 * die shows one frame later. The actor is removed once its screen position leaves a window of ±800
 * by ±480.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class SimpleEnemy extends ActorBase{

	 Vector32 offset;
	 Bone rootBone;
	 Vector32 velocity;
	/**
	 * Screen y sits 12 pixels above the world position, but only in update; placeAt sets the
	 * screen position without it.
	 */
	int yOffset = -12;
	private int deathAnimation;

	public void setup(int id, float col, float row) {
		slotIndex = id;
		
		normalFrame = new Vector32();
		hitFrame = new Vector32();

		initAnimation(col);
		initCollider();
		placeAt(col, row);
		
		world = new HealthBar(this, 1);
		
		velocity = new Vector32();
		
		// The collider is rebuilt from the freshly stepped pose before the actor is added.
		stage.update();
		deathAnimation = MathTables.registerString("die");
		sprite.setFromEntity(this, priority, renderLayer);
		
		GamePlayView.currentView.addActor(this);
	}

	private void initAnimation (float x) {
		SpineAnimation anim = new SpineAnimation(this, Assets.simpleEnemyAtlas,
				Assets.simpleEnemySkeleton);
		stage = new PromoSpineState(this, anim);
		stage.setAnimation(AnimationIds.simpleEnemyIdle, false, -1);
		rootBone = anim.skeleton.getRootBone();
	}

	private void initCollider () {
		renderLayer = 0;
		sprite = new Rect(this, priority, renderLayer);
	}

	private void placeAt (float x, float y) {
		// The animation is stepped and the collider built before its height is read for offset.y,
		// which uses a base of 55 rather than 48.
		stage.update();
		stage.update();
		stage.update();
		sprite.setFromEntity(this, priority, renderLayer);
		offset = new Vector32();
		offset.x = 24 + x;
		offset.y = 55 + y - sprite.height() / 2;
		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY;
		stage.update();
	} 
 
	// step
	@Override
	public void update() {
		offset.x += hitFrame.x;
		offset.y += hitFrame.y;
		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY + yOffset;
		
		updateVelocity();
		checkOffscreen();
		
		stage.update();
		sprite.setFromEntity(this, priority, renderLayer);
	}

	@Override
	public void draw (PolygonSpriteBatch batch) {
		sprite.draw(batch, this);
		SpineAnimation.draw(batch, stage.animation.skeleton);
	}

	@Override
	public boolean collidesWith (ActorBase n1) {
		// Once health is zero, contact does nothing, so the falling body neither dies again nor
		// hurts the player.
		if (world.maxUnits <= 0){
			return false;
		}
		// A dino player kills the enemy; any other contact is passed to the player.
		if (n1.slotIndex == 0){
			if(((Player)n1).dinoActive){
				die();
			}else{
				((Player)n1).onEnemyContact(this);
			}
		}
		else if (n1.slotIndex == 0 && ((Player)n1).isAttacking()){
			die();
		}
		return false;
	}

	/**
	 * die has no guard of its own. collidesWith and takeHit both check that health is above zero
	 * before calling it.
	 */
	public void die () {
		GamePlayView.enemyKilled = true;
		world.maxUnits = 0;
		if (GamePlayView.player.normalFrame.x < normalFrame.x){
			// The body drifts 0.5 per frame away from the player after an upward kick of 8.
			velocity.x = .5f;
		}else{
			velocity.x = -.5f;
		}
		velocity.y = .5f;
		hitFrame.y = -8;
		rootBone.getSkeleton().setFlipY(false); 
		stage.setAnimation(deathAnimation, false, -1);
		SoundManager.playSound(AnimationIds.enemyDieSound);
	}

	@Override
	public void onEvent (int id) {
	}

	@Override
	public void onEvent (int trackIndex, float time, String name) {

	}
	
	private void updateVelocity () {
		// velocity changes only in die. Steps are clamped to ±4 horizontally and to 15 downward.
		if (velocity.x > 0){
			hitFrame.x += velocity.x;
			if (hitFrame.x > 4){
				hitFrame.x = 4;
			}
		}else{
			hitFrame.x += velocity.x;
			if (hitFrame.x < -4){
				hitFrame.x = -4;
			}
		}
		hitFrame.y += velocity.y;
		if (hitFrame.y > 15){
			hitFrame.y = 15;
		}
	} 

	private void checkOffscreen () {
		// This check also runs while the enemy is alive, so an idle enemy is removed when the
		// camera leaves it more than 800 pixels to either side or more than 480 pixels above or
		// below.
		boolean b = normalFrame.x < -800 || normalFrame.x > 800 || normalFrame.y < -480 || normalFrame.y > 480;
		if (b){
			ObjectManager.objectRemoved = true;
		}
	}
	
	public void takeHit(Object instigator, int damage){
		if (world.maxUnits > 0){
			// The vertical step is cleared before damage is applied. A surviving enemy plays only
			// the hit sound and has no hurt animation.
			hitFrame.y = 0;
			world.maxUnits -= damage;
			if (world.maxUnits <= 0){
				
				die();
			}else{
				SoundManager.playSound(instigator);
			}
		}
	}
	
	
}
