/*
 * Runs two enemy variants that share one skeleton. Slot 168 walks with two health units; any other
 * slot plays the hopper animation with three, but only slot 167 hops, jumping from cells below it
 * under gravity. Each update steps hitFrame by knockVelocity, adds it to the world offset, runs
 * the hop physics and derives the screen position. takeHit subtracts damage and plays the hurt
 * animation until onEvent restores the variant's loop. At zero health die launches the body, and
 * it is removed once it falls below the screen.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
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

public class WalkingEnemy2 extends ActorBase {

	Vector32 offset;
	Bone rootBone;
	float minX, maxX;
	public int hurtAnimation;
	private Vector32 knockVelocity;
	float pushForce = 0;
	/**
	 * Dead zone in screen pixels: facing flips only when the player is farther than this to one
	 * side.
	 */
	private float turnRange = 80;

	public void setup(int id, float col, float row) {
		slotIndex = id;
		
		normalFrame = new Vector32();
		hitFrame = new Vector32();
		
		initAnimation();
		initCollider();
		placeAt(col, row);
		
		knockVelocity = new Vector32();
		
		// Registered after the animation is set, so setup never starts with the hurt animation.
		// onEvent compares against this id to leave it.
		hurtAnimation = MathTables.registerString("hurt");
		GamePlayView.currentView.addActor(this);
	}

	private void initAnimation () {
		SpineAnimation anim = new SpineAnimation(this, Assets.walkingEnemyAtlas,
				Assets.walkingEnemySkeleton);
		stage = new PromoSpineState(this, anim);
		if (slotIndex == 168){
			stage.setAnimation(AnimationIds.walkerWalk, false, -1);
			// Only slot 168 sets priority; other slots keep whatever value priority already holds.
			priority = -30;
			world = new HealthBar(this, 2);
		}
		else{
			stage.setAnimation(AnimationIds.hopperJump, false, 1);
			world = new HealthBar(this, 3);
		}
		stage.update();
		stage.update();
		stage.update();
		
		rootBone = anim.skeleton.findBone("root");
	}

	private void initCollider () {
		renderLayer = 10;
		sprite = new Rect(this, priority, renderLayer);
	}

	private void placeAt (float x, float y) {
		offset = new Vector32();
		offset.x = 24 + x;
		// Sits 5 pixels lower than the base used by the other enemies.
		offset.y = 48 + y - sprite.height() / 2 + 5;
		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY;
		
		stage.update();

		minX = offset.x - 160;
		maxX = offset.x + 160;
	} 

	// step
	@Override
	public void update() {
		world.update();
		updateVelocity();

		offset.x += hitFrame.x;
		offset.y += hitFrame.y;

		// Only slot 167 hops, and it stops hopping once it dies.
		if (slotIndex == 167 && stage.currentAnimation != AnimationIds.walkerDie ){
			checkWall();
			updateTurn();
		}

		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY;

		if (stage.currentAnimation == AnimationIds.walkerDie && normalFrame.y - sprite.height() > 480){ // check and remove offscreen
			ObjectManager.objectRemoved = true;
		}

		if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.walkerDie){
			die();
		}

		stage.update();
		updateDirection();
		
		sprite.setFromEntity(this, priority, renderLayer);
		// The rebuilt collider's bottom is extended by 25 on every update.
		sprite.bottom += 25;
	} 

	private void checkWall () {
		// A cell at the body's centre x and bottom edge counts as ground, and the enemy is kicked
		// up by 10.
		if (GamePlayView.tileMap.getCellAtFloat(offset.x, offset.y + sprite.height() / 2, true) != null){
			hitFrame.y = -10;
		}
	}

	private void updateTurn () {
		// Gravity of 0.5 per update. Starting from -10, hitFrame.y reaches 0 after 20 updates and
		// the peak animation starts; at 7, after 34 updates, the jump animation starts. While
		// rising, the current animation is kept, and a playing hurt animation is never replaced.
		hitFrame.y += 0.5f;
		if (stage.currentAnimation != hurtAnimation){
			if (hitFrame.y >= 7){
				stage.setAnimation(AnimationIds.hopperJump, false, 1);
			}else if(hitFrame.y >= 0){
				stage.setAnimation(AnimationIds.hopperPeak, false, 1);
			}
		}
	}

	private void updateVelocity () {
		// knockVelocity changes only in die. Steps are clamped to ±4 horizontally and to 15
		// downward.
		if (knockVelocity.x > 0){
			hitFrame.x += knockVelocity.x;
			if (hitFrame.x > 4){
				hitFrame.x = 4;
			}
		}else{
			hitFrame.x += knockVelocity.x;
			if (hitFrame.x < -4){
				hitFrame.x = -4;
			}
		}
		hitFrame.y += knockVelocity.y;
		if (hitFrame.y > 15){
			hitFrame.y = 15;
		}
	} 

	private void updateDirection () {
		if (stage.currentAnimation != AnimationIds.walkerDie){
			if (normalFrame.x - turnRange > GamePlayView.player.normalFrame.x){
				rootBone.getSkeleton().setFlipX(true);
			}else if (normalFrame.x + turnRange < GamePlayView.player.normalFrame.x){
				rootBone.getSkeleton().setFlipX(false);
			}
		}
	}

	@Override
	public void draw (PolygonSpriteBatch batch) {
		sprite.draw(batch, this);

		SpineAnimation.draw(batch, stage.animation.skeleton);
	}

	@Override
	public boolean collidesWith (ActorBase n1) {
		// A dino player kills the enemy; any other contact is passed to the player. Dead enemies
		// ignore contact.
		if (n1.slotIndex == 0 && stage.currentAnimation != AnimationIds.walkerDie){
			if (((Player)n1).dinoActive){
				die();
			}else{
				((Player)n1).onEnemyContact(this);
			}
		}
		return false;
	}

	public void takeHit (Object instigator, int damage) {
		if (world.maxUnits > 0){
			// Clearing the vertical step on a hit cancels any hop in progress.
			hitFrame.y = 0;
			world.maxUnits -= damage;
			if (world.maxUnits <= 0){
				die();
			}else{
				stage.setAnimation(hurtAnimation, false, 1);
				SoundManager.playSound(instigator);
			}
		}
	}

	public void die () {
		GamePlayView.enemyKilled = true;
		// enemyKilled is set on every call, but the launch runs only once, before walkerDie
		// starts.
		if (stage.currentAnimation != AnimationIds.walkerDie){
			world.maxUnits = 0;
			if (GamePlayView.player.normalFrame.x < normalFrame.x){
				knockVelocity.x = .5f;
			}else{
				knockVelocity.x = -.5f;
			}
			knockVelocity.y = .5f;
			hitFrame.y = -8;
			rootBone.getSkeleton().setFlipY(false); 
			stage.setAnimation(AnimationIds.walkerDie, false, -1);
			SoundManager.playSound(AnimationIds.enemyDieSound);
		}
	} 
	
	@Override
	public void onEvent (int id) {
		// The hurt animation hands back to the variant's own loop: a looping walk for slot 168, or
		// a single jump for the others.
		if (id == hurtAnimation){
			if (slotIndex == 168){
				stage.setAnimation(AnimationIds.walkerWalk, false, -1);
			}else{
				stage.setAnimation(AnimationIds.hopperJump, false, 1);
			}
		}
	} 

	@Override
	public void onEvent (int trackIndex, float time, String name) {

	}
}
