/*
 * Runs a Spine-animated ground enemy. Slot 136 walks at 0.8 units per frame, starting toward the
 * player and reversing at ledges and trigger cells. Every other slot stays in its attack
 * animation, and slot 144 also turns to face the player. Spine events 1 and 2 stretch and restore
 * the collider by 70 units on the facing side. Health sits in world.maxUnits, a hit swaps in the
 * hurt animation until its event returns the base one, and defeat starts a knockback-driven fall
 * that ends in removal below the screen.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class PatrolEnemy3 extends ActorBase {	

	Vector32 position;
	Bone rootBone;	

	float walkSpeed;
	float groundOffset;

	Vector32 pendingVelocity;
	Vector32 scratchVector;
	Vector32 knockback;

	public int hurtAnimId;
	float yOffset;

	private boolean hitboxExtended;

	float turnMargin = 80;

	public void initialize(int slotIndex, float x, float y) {
		this.slotIndex = slotIndex;
		normalFrame = new Vector32();
		hitFrame = new Vector32();
		// Order matters: createSkeleton sets rootBone before the facing choice uses it, and
		// setPosition reads the collider height.
		createSkeleton(x);
		createHitbox();
		setPosition(x, y);


		pendingVelocity = new Vector32();
		scratchVector = new Vector32();
		knockback = new Vector32();
		hitFrame = new Vector32();

		stage.update();
		sprite.setFromEntity(this, priority, renderLayer);

		hurtAnimId = MathTables.registerString("hurt");
		GamePlayView.currentView.addEntity(this);

		yOffset = stage.getHeight() * 0.09f;

	}	

	private void createSkeleton(float x) {
		SpineAnimation spine = new SpineAnimation(this, Assets.patrolAtlas, Assets.patrolSkeleton);
		stage = new PromoSpineState(this, spine);
		rootBone = spine.skeleton.findBone("root");

		if (slotIndex == 136) {
			stage.setAnimation(MathTables.registerString("walk"), false, -1);
			walkSpeed = getFacingDirection(x);

			world = new HealthBar(this, 3);
		}
		else{
			stage.setAnimation(MathTables.registerString("attack"), false, -1);
			walkSpeed = 0;

			world = new HealthBar(this, 2);
		}
	}

	private float getFacingDirection(float x) {
		int dir;

		// The player's world x is compared with the raw spawn x. A player at 50 and a spawn at 100
		// give dir -1, a flipped skeleton and walkSpeed -0.8.
		if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
			dir = -1;	
			rootBone.getSkeleton().setFlipX(true);
		}
		else {
			dir = 1;
			rootBone.getSkeleton().setFlipX(false);
		}

		return 0.8f * dir;
	}

	private void createHitbox() {
		renderLayer = 0;
		sprite = new Rect(this, priority, renderLayer);
		// 10% of the collider height, added to the screen y only during the animation step in
		// update.
		groundOffset = sprite.height() * 10/100;
	}

	private void setPosition(float x, float y) {
		stage.update();
		stage.update();
		stage.update();
		sprite.setFromEntity(this, priority, renderLayer);
		position = new Vector32();
		position.x = 24 + x;
		// Worked example: spawn (100, 200) with a 60-unit collider gives a world position of (124,
		// 225).
		position.y = 55 + y - sprite.height() / 2;
		normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
		stage.update();
	}

	@Override
	public void update() {

		world.update();
		applyKnockback();

		position.x += hitFrame.x;
		position.y += hitFrame.y;

		// Turn around at ledges and walls
		if (walkSpeed > 0) {

			position.x += walkSpeed;

			// This probes the leading edge half a height plus 24 below the centre. Missing ground
			// there, or a trigger cell at the front edge, turns the enemy around.
			if (GamePlayView.tileMap.getCellAtFloat(position.x + sprite.width() / 2, position.y + sprite.height() / 2+24, true) == null) {
				walkSpeed = -walkSpeed;
				rootBone.getSkeleton().setFlipX(true); 
			}

			else if(GamePlayView.tileMap.getTriggerCell(position.x + sprite.width() / 2, position.y, true) != null) {
				walkSpeed = -walkSpeed;
				rootBone.getSkeleton().setFlipX(true);
			}
		}
		else if (walkSpeed < 0) {
			position.x += walkSpeed;
			if (GamePlayView.tileMap.getCellAtFloat(position.x - sprite.width() / 2, position.y + sprite.height() / 2+24, true) == null) 
			{
				walkSpeed = Math.abs(walkSpeed);
				rootBone.getSkeleton().setFlipX(false);
			}

			else if(GamePlayView.tileMap.getTriggerCell(position.x - sprite.width() / 2, position.y, true) != null) {
				walkSpeed = Math.abs(walkSpeed);
				rootBone.getSkeleton().setFlipX(false);
			}
		}

		normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
		// yOffset, 9% of the stage height, raises the screen y above the world position.
		normalFrame.y = position.y - GamePlayView.tileMap.cameraY - yOffset;

		if(stage.currentAnimation == AnimationIds.ENEMY_DEATH) {
			if(normalFrame.y - sprite.height() > 480)
				ObjectManager.objectRemoved = true;
		}

		if(HorsyBoss.defeated && stage.currentAnimation != AnimationIds.ENEMY_DEATH)
			defeat();

		if(slotIndex == 144 && stage.currentAnimation != AnimationIds.ENEMY_DEATH) {
			faceTarget();
		}

		// The offset is removed right after the animation step, so the collider uses the unshifted
		// y.
		normalFrame.y += groundOffset;
		stage.update();
		normalFrame.y -= groundOffset;

		updateHitbox();
	}

	private void updateHitbox() {
		sprite.setFromEntity(this, priority, renderLayer);

		// During an attack window the collider reaches 70 units toward the facing side: right when
		// unflipped, left when flipped, as set in getFacingDirection.
		if(hitboxExtended) {
			if(!rootBone.getSkeleton().getFlipX())
				sprite.right += 70;
			else
				sprite.left -= 70;
		}
	}

	private void faceTarget() {
		if(normalFrame.x - turnMargin > GamePlayView.player.normalFrame.x)
			rootBone.getSkeleton().setFlipX(true);
		else if(normalFrame.x + turnMargin < GamePlayView.player.normalFrame.x)
			rootBone.getSkeleton().setFlipX(false);
	}

	private void applyKnockback() {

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
		SpineAnimation.draw(spriteBatch, stage.animation.skeleton);

	}

	@Override
	public boolean collidesWith(ActorBase other) {

		if(other.slotIndex == 0 && stage.currentAnimation != AnimationIds.ENEMY_DEATH) {
			if(((Player)other).dinoActive) {
				defeat();
			}
			else {
				((Player)other).onEnemyContact(this);
			}
		}
		else if(other.slotIndex == 2001) {
			if(other.stage.currentAnimation == 0) {
			}
		}

		return false;
	}

	public void takeDamage(Object s, int hitpoints) {
		// Example: a walker starting at 3 units survives two 1-point hits with the hurt animation,
		// and the third hit defeats it. Nothing happens once the units are at zero.
		if(world.maxUnits > 0) {
			world.maxUnits -= hitpoints;
			if(world.maxUnits <= 0) {
				defeat();
			} else {
				stage.setAnimation(hurtAnimId, false, 1);
				SoundManager.playSound(s);
			}
		}
	}

	public void defeat() {
		GamePlayView.enemyKilled = true;
		if(stage.currentAnimation != AnimationIds.ENEMY_DEATH) {
			world.maxUnits = 0;

			if (GamePlayView.player.normalFrame.x < normalFrame.x)
				knockback.x = 0.5f;
			else
				knockback.x = -0.5f;

			knockback.y = 0.5f;
			hitFrame.y = -8;
			rootBone.getSkeleton().setFlipY(false);
			// Walking stops, so only the knockback moves the body during the death fall.
			walkSpeed = 0;
			stage.setAnimation(AnimationIds.ENEMY_DEATH, false, -1);

			SoundManager.playSound(AnimationIds.ENEMY_DEATH_SOUND);
		}
	}

	@Override
	public void onEvent(int id) {

		// The hurt event restores the slot's base animation: walk for 136, attack otherwise.
		if (id == hurtAnimId) {
			if (slotIndex == 136)
				stage.setAnimation(MathTables.registerString("walk"), false, -1);
			else
				stage.setAnimation(MathTables.registerString("attack"), false, -1);
		}
	}

	@Override
	public void onEvent(int id, float time, String eventName) {
		if(id == 1) {
			hitboxExtended = true;
		}
		else if(id == 2) {
			hitboxExtended = false;
		}
	}
}
