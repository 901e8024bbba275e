/*
 * Runs a rolling and bouncing enemy whose movement depends on the slot index. Slot 166 jumps
 * whenever a cell lies just below it, slot 311 bounces and reverses direction on each landing,
 * slot 12 rolls along platforms and turns at ledges and trigger cells, and slot 310 plays a
 * standing animation without moving. Each update steps hitFrame by velocity, adds it to the world
 * offset, and runs the per-slot movement. It then derives the screen position, checks for removal
 * and boss defeat, updates facing and steps Spine. Slot 12 gets its rolling speed from Spine
 * events during the roll animation. Any kill is a single hit and launches the body off screen.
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

public class RollerEnemy extends ActorBase {

	Vector32 offset; 
	Bone rootBone;
	Vector32 velocity;
	float minX, maxX, footOffset, dropOffset;
	private boolean inactive;
	private int deathAnimation, rollAnimation;
	
	float turnRange = 80;
	/**
	 * Horizontal pixels per update, with the sign giving direction. Slot 311 starts at 5. Slot 12
	 * starts at 0 and changes only through checkEdge and the roll events.
	 */
	float rollSpeed = 5;
	private float speedScale = 1;

	public void setup(int id, float col, float row) {
		slotIndex = id;
		
		normalFrame = new Vector32();
		hitFrame = new Vector32();
		
		initAnimations();
		initCollider();
		placeAt(col, row);
		
		// One health unit; there is no takeHit, so every kill goes through die.
		world = new HealthBar(this, 1);
		
		velocity = new Vector32();
		// The skeleton starts flipped until updateDirection or checkEdge changes it.
		rootBone.getSkeleton().setFlipX(true);
		GamePlayView.currentView.addActor(this);
		
		inactive = true;
	}

	private void initAnimations () {
		SpineAnimation anim = new SpineAnimation(this, Assets.rollerAtlas,
				Assets.rollerSkeleton);
		stage = new PromoSpineState(this, anim);
		// rollAnimation is registered for every slot but played only by slot 12. onEvent acts only
		// while it is current.
		rollAnimation = MathTables.registerString("rollerMix");
		// A slot other than 166, 311, 310 or 12 sets no animation here and leaves deathAnimation
		// at 0.
		if (slotIndex == 166){
			stage.setAnimation(MathTables.registerString("bouncing"), false, -1);
			deathAnimation = MathTables.registerString("bouncingDie");
		}else if (slotIndex == 311){
			stage.setAnimation(MathTables.registerString("bouncingLeftToRight"), false, -1);
			deathAnimation = MathTables.registerString("bouncingLeftToRightDie");
		}
		else if (slotIndex == 310){
			stage.setAnimation(MathTables.registerString("stand"), false, -1);
			deathAnimation = MathTables.registerString("standDie");
		
		}else if (slotIndex == 12){
			deathAnimation = MathTables.registerString("rollerDie");
			stage.setAnimation(rollAnimation, false, -1);
			rollSpeed = 0;
		}
		stage.update();
		stage.update();
		stage.update();
		rootBone = anim.skeleton.findBone("root");
	}

	private void initCollider () {
		priority = -50;
		renderLayer = 20;
		sprite = new Rect(this, priority, renderLayer);
		
		// Screen-space shift applied around stage.update. For example, a collider 60 high gives 60
		// * 5 / 100 = 3.
		footOffset = sprite.height() * 5 / 100;
	}

	private void placeAt (float x, float y) {
		offset = new Vector32();
		offset.x = 24 + x;
		offset.y = 48 + y - sprite.height() / 2;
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

		// Each movement branch stops once the death animation plays, so a dead body follows only
		// velocity and hitFrame.
		if (slotIndex == 166 && stage.currentAnimation != deathAnimation){
			checkWall();
			applyGravity();
		}else if (slotIndex == 311 && stage.currentAnimation != deathAnimation){
			bounceOff();
			applyGravity();
		}
		else if(slotIndex == 12 && stage.currentAnimation != deathAnimation){
			rollMove();
		}

		// checkOffscreen only silences the roll sound and never removes the actor.
		checkOffscreen();

		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY;

		if (stage.currentAnimation == deathAnimation && normalFrame.y - sprite.height() > 480){ // check and remove offscreen
			ObjectManager.objectRemoved = true;
		}

		if (HorsyBoss.defeated && stage.currentAnimation != deathAnimation){
			die();
		}

		// Slot 12 keeps the facing set by checkEdge instead of turning toward the player.
		if (stage.currentAnimation != deathAnimation && slotIndex != 12){
			updateDirection();
		}

		// The screen y is pushed down by footOffset only while Spine updates, then restored, so
		// the collider built next uses the unshifted position.
		normalFrame.y += footOffset;
		stage.update();
		normalFrame.y -= footOffset;

		sprite.setFromEntity(this, priority, renderLayer);
	} 

	private void rollMove () {
		checkEdge();
		// Rolling moves the body only while the roll animation is current.
		if (stage.currentAnimation == rollAnimation){
			offset.x += rollSpeed;
		}
	}

	/**
	 * Probes ahead of the leading edge. A missing cell 24 below the collider bottom means a ledge,
	 * and a trigger cell at body height also reverses. Example: at rollSpeed 5 with no cell under
	 * offset.x + width/2, rollSpeed becomes -5 and the skeleton flips. At speed 0 nothing is
	 * checked.
	 */
	private void checkEdge () {
		if (rollSpeed > 0){
			if (GamePlayView.tileMap.getCellAtFloat(offset.x + sprite.width() / 2, offset.y + sprite.height() / 2 + 24, true) == null){
				rollSpeed = -rollSpeed;
				rootBone.getSkeleton().setFlipX(true);
			}else if (GamePlayView.tileMap.getTriggerCell(offset.x + sprite.width() / 2, offset.y, true) != null){
				rollSpeed = -rollSpeed;
				rootBone.getSkeleton().setFlipX(true);
			}
		}else if (rollSpeed < 0){
			if (GamePlayView.tileMap.getCellAtFloat(offset.x - sprite.width() / 2, offset.y + sprite.height() / 2 + 24, true) == null){
				// Math.abs makes the speed positive whatever its size, which mirrors the negation
				// used on the other side.
				rollSpeed = Math.abs(rollSpeed);
				rootBone.getSkeleton().setFlipX(false);
			}else if (GamePlayView.tileMap.getTriggerCell(offset.x - sprite.width() / 2, offset.y, true) != null){
				rollSpeed = Math.abs(rollSpeed);
				rootBone.getSkeleton().setFlipX(false);
			}
		}
	}

	private void bounceOff () {
		// On landing on a cell, the body is kicked up by 10 and its direction is reversed before
		// this frame's horizontal step.
		if (GamePlayView.tileMap.getCellAtFloat(offset.x + sprite.width() / 2, offset.y + 12, true) != null){
			hitFrame.y = -10;
			rollSpeed = -rollSpeed;
		}

		offset.x += rollSpeed;
	}

	private void applyGravity () {
		// Gravity of 0.3 per update. After a kick of -10, hitFrame.y turns positive after 34
		// updates.
		hitFrame.y += .3f;
	}

	private void checkWall () {
		if (GamePlayView.tileMap.getCellAtFloat(offset.x + sprite.width() / 2, offset.y + 12, true) != null){
			hitFrame.y = -10;
		}
	}

	private void updateDirection () {
		// Turns toward the player only when the player is more than turnRange away, and keeps the
		// current facing inside that band.
		if (normalFrame.x - turnRange > GamePlayView.player.normalFrame.x){
			rootBone.getSkeleton().setFlipX(true);
		}else if (normalFrame.x + turnRange < GamePlayView.player.normalFrame.x){
			rootBone.getSkeleton().setFlipX(false);
		}
	}

	private void updateVelocity () {
		// velocity is set only in die. The steps are clamped to ±4 horizontally and to 15
		// downward.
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

	@Override
	public void draw (PolygonSpriteBatch batch) {
		// The skeleton is drawn before the collider.
		SpineAnimation.draw(batch, stage.animation.skeleton);
		sprite.draw(batch, this);
	}

	@Override
	public boolean collidesWith (ActorBase n1) {
		// A player in dino form or attacking kills the enemy on contact; otherwise the player
		// receives the contact.
		if (n1.slotIndex == 0 && stage.currentAnimation != deathAnimation){
			if (((Player)n1).dinoActive){
				die();
			}else if (((Player)n1).isAttacking()){  
				die(); 
			}
			else{
				((Player)n1).onEnemyContact(this);
			}

		}
		return false;
	}

	private void die () {
		GamePlayView.enemyKilled = true;
		if (stage.currentAnimation != AnimationIds.walkerDie){
			world.maxUnits = 0;
			// The body drifts away from the player: right when the player is to its left, and left
			// otherwise.
			if (GamePlayView.player.normalFrame.x < normalFrame.x){
				velocity.x = .5f;
			}else{
				velocity.x = -.5f;
			}
			velocity.y = .5f;
			hitFrame.y = -8; 
			rootBone.getSkeleton().setFlipY(false);
			// The roll sound is stopped before the death sound, so a rolling body dies silently
			// apart from the death sound.
			SoundManager.stopSound(AnimationIds.rollerSound);
			stage.setAnimation(deathAnimation, false, -1);
			SoundManager.playSound(AnimationIds.enemyDieSound);
		}
	} 

	@Override
	public void onEvent (int id) {

	}
	
	private void checkOffscreen () {
		// Screen-space bounds; leaving them only stops the roll sound.
		if (normalFrame.x > 1200 || normalFrame.x < -25 || normalFrame.y > 576){
			SoundManager.stopSound(AnimationIds.rollerSound);
		} 
	}

	@Override
	public void onEvent (int trackIndex, float time, String name) {
		// Roll events act only during the roll animation. Track 0 clears dropOffset, track 1
		// starts a leftward roll at 4 with its sound, and track 2 stops the roll and its sound.
		// Other tracks are ignored.
		if (stage.currentAnimation == rollAnimation){
			switch (trackIndex){
			case 0:
				dropOffset = 0;
				break;

			case 1: 
				rollSpeed = -4;
				SoundManager.playSound(AnimationIds.rollerSound);
				break;

			case 2:
				rollSpeed = 0;
				SoundManager.stopSound(AnimationIds.rollerSound);
				break;

			}
		}
	}
}
