/*
 * Runs one Spine-animated enemy whose role depends on slotIndex: 199 starts pulling with 2 health
 * units, 200 starts pushing with 3, and any other slot idles with 1. Each update moves the world
 * position by the hitFrame velocity and converts it to screen space with the camera offset. It
 * then turns toward the player, advances the animation and refreshes the collider. Finally it
 * tests the player against vertical and attack ranges to nudge the player or start a chase that
 * drags the player 15 units per frame. A hit plays the hurt animation, which onEvent swaps back to
 * the slot's base animation, and defeat starts a death fall that ends in removal.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class ChaserEnemy extends ActorBase{

	Vector32 position;
	Bone rootBone;	

	Vector32 knockback;

	float leftLimit;
	float rightLimit;
	/**
	 * 20% of the collider height. It is added to the screen y only around the animation step, so
	 * the range checks and collider use the unshifted y.
	 */
	float heightOffset;

	private int attackRange;
	private int minDistance;
	private int verticalRange;
	private int stage2;
	public int hurtAnimId;

	private boolean chasing;
	/**
	 * Set by Spine event id 1 and cleared by any other event or by takeDamage. Outside slot 199, a
	 * chase only drags the player while this is set.
	 */
	private boolean windUp;
	private boolean inVerticalRange;
	private boolean inAttackRange;
	private boolean targetAlive;

	/**
	 * Turning dead zone: the skeleton only flips when the player is more than 80 units to one
	 * side.
	 */
	float turnMargin = 80;

	public void initialize(int slotIndex, float x, float y)  {

		stage2 = 3;
		this.slotIndex = slotIndex;
		normalFrame = new Vector32();
		hitFrame = new Vector32();

		setupSkeleton();
		setupCollider();
		setPosition(x, y);

		knockback = new Vector32();

		hurtAnimId = MathTables.registerString("hurt");

		GamePlayView.currentView.addEntity(this);

		if (slotIndex == 200){
			attackRange = 160;
			verticalRange = 30;

		}
		else{
			attackRange = 280;
			verticalRange = 30;
		}
		minDistance = 24;
	}

	private void setupSkeleton() {
		SpineAnimation spine = new SpineAnimation(this, Assets.chaserAtlas, Assets.chaserSkeleton);
		stage = new PromoSpineState(this, spine);

		if(slotIndex == 199) {
			priority = 0;
			stage.setAnimation(AnimationIds.CHASER_PULL, false, -1);
			world = new HealthBar(this, 2);
		}
		else if (slotIndex == 200){
			priority = 0;
			stage.setAnimation(AnimationIds.CHASER_PUSH, false, -1);
			world = new HealthBar(this, 3);
		}
		else {
			priority = 30;
			stage.setAnimation(AnimationIds.CHASER_IDLE, false, -1);
			world = new HealthBar(this, 1);
		}

		stage.update(); stage.update(); stage.update();
		rootBone = spine.skeleton.findBone("root");
	}

	private void setupCollider() {
		sprite = new Rect(this, priority, renderLayer);
		heightOffset = sprite.height() * 20/100;
	}

	private void setPosition(float x, float y) {
		position = new Vector32();
		position.x = 24 + x;
		// Worked example: spawn (100, 200) with a 60-unit collider gives a world position of (124,
		// 218).
		position.y = 48 + y - sprite.height() / 2;
		normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
		stage.update();
		leftLimit = position.x - 160;
		rightLimit = position.x + 160;
	}

	@Override
	public void update() {

		world.update();
		applyKnockback();

		position.x += hitFrame.x;
		position.y += hitFrame.y;
		normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = position.y - GamePlayView.tileMap.cameraY;

		// Once the death fall carries the screen y more than one collider height past 480, the
		// object manager is flagged for removal.
		if(stage.currentAnimation == AnimationIds.ENEMY_DEATH) {
			if(normalFrame.y - sprite.height() > 480)
				ObjectManager.objectRemoved = true;
		}

		if(HorsyBoss.defeated && stage.currentAnimation != AnimationIds.ENEMY_DEATH)
			defeat();

		faceTarget();

		normalFrame.y += heightOffset;
		stage.update();
		normalFrame.y -= heightOffset;

		updateCollider();

		inVerticalRange = Math.abs(GamePlayView.player.normalFrame.y - normalFrame.y) < verticalRange;

		// Distance from the player's near edge, depending on which way the enemy faces
		inAttackRange = MathTables.manhattanDistance(rootBone.getSkeleton().getFlipX() ? 
				new Vector32(GamePlayView.player.sprite.left, GamePlayView.player.normalFrame.y) : 
					new Vector32(GamePlayView.player.sprite.right, GamePlayView.player.normalFrame.y), 
					normalFrame) < attackRange;

		targetAlive = GamePlayView.player.stage.currentAnimation != AnimationIds.PLAYER_DEATH && GamePlayView.player.stage.currentAnimation != AnimationIds.PLAYER_FALL;

		// Example: slot 199 has a flipped skeleton, the player's left edge is 100 units away in x
		// and 10 in y, and the player's centre is more than 24 away. The Manhattan distance of 110
		// is under 280, so pushPlayer subtracts 5 from the player's x.
		if(inVerticalRange && inAttackRange && MathTables.manhattanDistance(GamePlayView.player.normalFrame, normalFrame) > minDistance && targetAlive) {

			if(stage.currentAnimation == AnimationIds.CHASER_PULL || stage.currentAnimation == AnimationIds.CHASER_PUSH) {

				// If the player is dash-attacking or riding the dino, or this enemy is hurt,
				// update returns here and skips the chase block for this frame.
				if((Player.dashEnabled && GamePlayView.player.isAttacking()) ||
						GamePlayView.player.dinoActive || 
						stage.currentAnimation == hurtAnimId)
					return;

				if(slotIndex == 199) {
					pushPlayer();
				} else 
					chasing = true;
			}
		}

		if (chasing) {

			if((Player.dashEnabled && GamePlayView.player.isAttacking()) || GamePlayView.player.dinoActive || stage.currentAnimation == hurtAnimId)
				return;

			if (slotIndex == 199) {

				// Slot 199 shifts the player 15 units per frame, opposite in sign to pushPlayer's
				// 5-unit step, until the near edge is farther than attackRange.
				if(rootBone.getSkeleton().getFlipX())
					GamePlayView.player.normalFrame.x += 15;
				else
					GamePlayView.player.normalFrame.x -= 15;	

				if(MathTables.manhattanDistance(rootBone.getSkeleton().getFlipX() ? 
						new Vector32(GamePlayView.player.sprite.left, GamePlayView.player.normalFrame.y) : 
							new Vector32(GamePlayView.player.sprite.right, GamePlayView.player.normalFrame.y), 
							normalFrame) > attackRange)
					chasing = false;

			} else if(windUp) {

				if(GamePlayView.player.immovable || GamePlayView.player.isHurt())
					return;

				if(rootBone.getSkeleton().getFlipX())
					GamePlayView.player.normalFrame.x += 15;
				else
					GamePlayView.player.normalFrame.x -= 15;	

				// The chase ends past 2.5 times attackRange: 400 for slot 200, 700 for others.
				if(MathTables.manhattanDistance(GamePlayView.player.normalFrame, normalFrame) > attackRange * 2.5f)
					chasing = false;
			}
		}
	}


	private void updateCollider() {
		sprite.setFromEntity(this, priority, renderLayer);
	}

	private void faceTarget() {
		if(stage.currentAnimation != AnimationIds.ENEMY_DEATH) {
			if(stage.currentAnimation == AnimationIds.CHASER_IDLE) {
				if(normalFrame.x - turnMargin > GamePlayView.player.normalFrame.x)
					rootBone.getSkeleton().setFlipX(false);
				else if(normalFrame.x + turnMargin < GamePlayView.player.normalFrame.x)
					rootBone.getSkeleton().setFlipX(true);
			}	
			if(slotIndex == 199 || slotIndex == 200) {
				if((stage.currentAnimation == AnimationIds.CHASER_PULL || stage.currentAnimation == AnimationIds.CHASER_PUSH)) {
					if(normalFrame.x - turnMargin > GamePlayView.player.normalFrame.x)
						rootBone.getSkeleton().setFlipX(false);
					else if(normalFrame.x + turnMargin < GamePlayView.player.normalFrame.x)
						rootBone.getSkeleton().setFlipX(true);
				}
			}
		}
	}

	private void pushPlayer() {
		if(GamePlayView.player.immovable || GamePlayView.player.isHurt()) return;
		if(rootBone.getSkeleton().getFlipX())
			GamePlayView.player.normalFrame.x -= 5;
		else
			GamePlayView.player.normalFrame.x += 5;	
	}

	private void applyKnockback() {

		// Knockback accumulates into velocity, with x clamped to ±4 and y capped at 15. After
		// defeat, y starts at -8 and grows by 0.5, reaching 0 after 16 frames and the cap after
		// 46.
		if(knockback.x > 0) {
			hitFrame.x += knockback.x;
			if(hitFrame.x > 4)
				hitFrame.x = 4;
		} else {
			hitFrame.x += knockback.x;
			if(hitFrame.x < -4)
				hitFrame.x = -4;
		}

		hitFrame.y += knockback.y;		
		if(hitFrame.y > 15)
			hitFrame.y = 15;
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		sprite.draw(spriteBatch,this);
				SpineAnimation.draw(spriteBatch, stage.animation.skeleton);
	}

	@Override
	public boolean collidesWith(ActorBase other) {

		// Only slot 0, cast to Player, matters, and only while this enemy is alive. A dino-riding
		// player defeats it; otherwise onEnemyContact runs, and slot 199 also starts chasing.
		if(other.slotIndex == 0 && stage.currentAnimation != AnimationIds.ENEMY_DEATH) {
			if(((Player)other).dinoActive) {
				defeat();
			}
			else if(slotIndex == 198) {
				((Player)other).onEnemyContact(this);
			}
			else {
				if (slotIndex == 199)
					chasing = true;

				((Player)other).onEnemyContact(this);
			}
		}
		else if(other.slotIndex == 2001) {
			if(other.stage.currentAnimation == 0) {
			}
		}

		return false;
	}

	public void takeDamage(Object object, int hitpoints) {

		windUp = false;

		// Health is held in world.maxUnits. A hit that takes it to zero or below defeats the
		// enemy; a smaller hit plays the hurt animation and a sound; nothing happens once it is
		// already zero.
		if(world.maxUnits > 0) {
			world.maxUnits -= hitpoints;
			if(world.maxUnits <= 0) {
				defeat();
			} else {
				stage.setAnimation(hurtAnimId, false, 1);
				SoundManager.playSound(object);
			}
		} 
	}

	public void defeat() {
		GamePlayView.enemyKilled = true;
		if(stage.currentAnimation != AnimationIds.ENEMY_DEATH) {

			world.maxUnits = 0;

			// The x knockback sends the enemy away from the player: a player on the left gives
			// +0.5 per frame.
			if (GamePlayView.player.normalFrame.x < normalFrame.x)
				knockback.x = 0.5f;
			else
				knockback.x = -0.5f;

			knockback.y = 0.5f;
			hitFrame.y = -8;
			rootBone.getSkeleton().setFlipY(false);
			stage.setAnimation(AnimationIds.ENEMY_DEATH, false, -1);
			SoundManager.playSound(AnimationIds.ENEMY_DEATH_SOUND);
		}
	}

	@Override
	public void onEvent(int id) {

		// The hurt event restores the same base animation and priority that setupSkeleton chose
		// for this slot.
		if (id == hurtAnimId) {

			if(slotIndex == 199) {
				priority = 0;
				stage.setAnimation(AnimationIds.CHASER_PULL, false, -1);
			}
			else if (slotIndex == 200){
				priority = 0;
				stage.setAnimation(AnimationIds.CHASER_PUSH, false, -1);
			}
			else {
				priority = 30;
				stage.setAnimation(AnimationIds.CHASER_IDLE, false, -1);
			}
		}
	}

	@Override
	public void onEvent(int id, float time, String eventName) {

		if(id == 1) {
			windUp = true;
		} else {
			windUp = false;
		}
	}
}
