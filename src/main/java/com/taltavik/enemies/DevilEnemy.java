/*
 * Runs a shooting enemy that turns to face the player, fires ChasingEnemy2 projectiles when its
 * Spine animation raises an event, and drops off screen after it dies. setup reads the slot index
 * to choose health, the devil or plain animation set, walk or run, and the hurt animation. It then
 * builds the animation, the collider and the position in that order. Each update steps hitFrame by
 * velocity, adds hitFrame to the world offset, and derives the screen position by subtracting the
 * camera. Player contact and takeHit both lead to die, which launches the body and starts a death
 * animation that isDying detects.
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

public class DevilEnemy extends ActorBase {

	private Vector32 offset;
	private Bone rootBone, hitBone;
	private Vector32 velocity;
	private boolean useAltAnim, movingRight, isDevil;
	public int hurtAnimation;
	/**
	 * Dead zone in screen pixels around the player. Facing changes only once the player is more
	 * than this far to one side.
	 */
	private float turnDistance = 80;

	public void setup(int id, float col, float row) {
		slotIndex = id;

		// Slots 308 and 309 use the devil animation set and four health units, slot 192 gets
		// three, and any other slot gets two.
		if (slotIndex == 308 || slotIndex == 309){
			isDevil = true;
			world = new HealthBar(this, 4);
		}else if (slotIndex == 192){
			world = new HealthBar(this, 3);
		}else{
			world = new HealthBar(this, 2);
		}

		// Slots 192 and 309 run instead of walk, both at spawn and after the hurt animation ends.
		if (slotIndex == 192 || slotIndex == 309){
			useAltAnim = true;
		}
		// hurtAnimation is set only for slots 308, 309, 191 and 192; any other slot leaves it at
		// the int default of 0.
		if (slotIndex == 308 || slotIndex == 309){
			hurtAnimation = MathTables.registerString("devilHurt");
		}
		if (slotIndex == 192 || slotIndex == 191){
			hurtAnimation = MathTables.registerString("hurt");
		}

		normalFrame = new Vector32();
		hitFrame = new Vector32();
		
		// placeAt reads sprite.height(), so the animation and the collider must exist before it
		// runs.
		initAnimation();
		initCollider();
		placeAt(col, row);
		
		velocity = new Vector32();
		// Bone whose position spawnBullet uses as the point where projectiles appear.
		hitBone = stage.animation.skeleton.findBone("bone26");
	
		GamePlayView.currentView.addActor(this);
	}

	private void initAnimation () {
		SpineAnimation anim = new SpineAnimation(this, Assets.devilAtlas,
				Assets.devilSkeleton);
		stage = new PromoSpineState(this, anim);
		if (useAltAnim){
			playRun();
		}else{
			playWalk();
		}
		// The Spine state is stepped three times before initCollider builds the Rect from this
		// actor.
		stage.update();
		stage.update();
		stage.update();
		rootBone = anim.skeleton.getRootBone();
	}

	private void playWalk () {
		if (!isDevil){
			stage.setAnimation(AnimationIds.shooterWalk, false, -1);
		}else{
			stage.setAnimation(AnimationIds.devilShooterWalk, false, -1);
		}
	}

	private void playRun () {
		if (!isDevil){
			stage.setAnimation(AnimationIds.shooterRun, false, -1);
		}else{
			stage.setAnimation(AnimationIds.devilShooterRun, false, -1);
		}
	}

	private void initCollider () {
		renderLayer = 20;
		priority = -30;
		// Slot 309 draws on layer 30; every other slot uses layer 20.
		if (slotIndex == 309){
			renderLayer = 30;
		}
		sprite = new Rect(this, priority, renderLayer);
	}

	private void placeAt (float x, float y) {
		offset = new Vector32();
		// World position of the actor. For example, y = 100 with a collider height of 60 gives 48
		// + 100 - 30 = 118.
		offset.x = 24 + x;
		offset.y = 48 + y - sprite.height() / 2;
		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY;
		
		stage.update();
	} 

	@Override
	public void update() {
		world.update();
		updateVelocityStep();

		offset.x += hitFrame.x;
		offset.y += hitFrame.y;
		normalFrame.x = offset.x - GamePlayView.tileMap.cameraX;
		normalFrame.y = offset.y - GamePlayView.tileMap.cameraY;

		// Removal waits until the screen y exceeds 480 by more than the collider height, so the
		// falling body leaves the screen before it is dropped.
		if (isDying() && normalFrame.y - sprite.height() > 480){ // check and remove offscreen
			ObjectManager.objectRemoved = true;
		}

		// Once HorsyBoss is defeated, every living instance dies on its next update.
		if (HorsyBoss.defeated && !isDying()){
			die();
		}

		updateDirection();
		rootBone.getSkeleton().setFlipX(movingRight);
		stage.update();
		sprite.setFromEntity(this, priority, renderLayer);
		// Slot 308 widens the rebuilt collider by 40% of the animation width on each side, and
		// slot 309 lowers its bottom edge by 30.
		if (slotIndex == 308){
			sprite.left -= stage.getWidth() * 0.4f;
			sprite.right += stage.getWidth() * 0.4f;
		}
		if (slotIndex == 309){
			sprite.bottom -= 30;
		}
	} 

	/**
	 * velocity becomes nonzero only in die. Horizontal steps are clamped to ±4 and downward steps
	 * to 15. After die sets hitFrame.y to -8 with velocity.y at 0.5, the body rises for 16 frames
	 * and reaches the 15 cap after 46.
	 */
	private void updateVelocityStep () {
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

	/**
	 * Example: with the enemy at x = 300 and the player at 250, 220 is not greater than 250 and
	 * 380 is not less than 250, so the last facing is kept.
	 */
	private void updateDirection () {
		if (stage.currentAnimation != AnimationIds.walkerDie){
			if (normalFrame.x - turnDistance > GamePlayView.player.normalFrame.x){
				movingRight = false;
			}else if (normalFrame.x + turnDistance < GamePlayView.player.normalFrame.x){
				movingRight = true;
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
		// slotIndex 0 is treated as the player and cast to Player. The method always returns
		// false.
		if (n1.slotIndex == 0 && !isDying()){
			if (((Player)n1).dinoActive){
				die();
			}else{
				((Player)n1).onEnemyContact(this);
			}
		}
		return false;
	}

	public void takeHit (Object instigator, int damage) {
		// Hits that land once health has reached zero are ignored.
		if (world.maxUnits > 0){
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
		// enemyKilled is set on every call, but the launch and the death animation run only when
		// the current animation is not walkerDie.
		if (stage.currentAnimation != AnimationIds.walkerDie){
			world.maxUnits = 0;
			// The body drifts 0.5 per frame in the direction it faces, after an upward kick of 8.
			if (movingRight){
				velocity.x = .5f;
			}else{
				velocity.x = -.5f;
			}
			velocity.y = .5f;
			hitFrame.y = -8;
			rootBone.getSkeleton().setFlipY(false);
			if (isDevil){
				stage.setAnimation(AnimationIds.devilShooterDie, false, -1);
			}else{
				stage.setAnimation(AnimationIds.shooterDie, false, -1);
			}
			SoundManager.playSound(AnimationIds.enemyDieSound);
		}
	} 

	@Override
	public void onEvent (int id) {
		// When the hurt animation reports back, the enemy returns to the walk or run animation
		// chosen at setup.
		if (id == hurtAnimation){
			if (useAltAnim){
				playRun();
			}else{
				playWalk();
			}
		}
	} 

	@Override
	public void onEvent (int trackIndex, float time, String name) {
		// Events on track 1 only play the shot sound. Events on any other track spawn a
		// projectile, and the event name is not read.
		if (trackIndex == 1){
			SoundManager.playSound(AnimationIds.shootSound);
		}else{
			spawnBullet(isDevil);
		}
	}

	private void spawnBullet (boolean dark) {
		// Adds the bone's offset from the skeleton origin to the world offset, so the projectile
		// starts in world coordinates. Its direction is +1 when facing right and -1 otherwise.
		float x = offset.x + (hitBone.getWorldX() - hitBone.getSkeleton().getX());
		float y = offset.y + (hitBone.getWorldY() - hitBone.getSkeleton().getY());
		int d = movingRight ? 1 : -1;
		
		ObjectManager.activeObjects.add(new ChasingEnemy2(x, y, d, dark));
	}

	private boolean isDying () {
		// Either death animation counts, because the one that plays depends on isDevil.
		return stage.currentAnimation == AnimationIds.devilShooterDie || stage.currentAnimation == AnimationIds.shooterDie;
	}
}
