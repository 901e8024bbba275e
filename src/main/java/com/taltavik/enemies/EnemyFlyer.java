/*
 * Runs a flying enemy that bounces between fixed bounds around its spawn point, then on death
 * follows a knockback arc off the bottom of the screen and is removed. Slot 44 moves horizontally
 * at 3 units per tick toward the player's side, slot 45 moves vertically at 1.5, and other slots
 * stay in place and only turn to face the player. Each update applies knockback and patrol
 * movement, converts to screen coordinates through the tile map camera, runs the removal and
 * boss-defeat checks, then poses the skeleton and refits the collider. Contact with a dino-mounted
 * player or the HorsyBoss.defeated flag kills it.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class EnemyFlyer extends ActorBase {
	 Vector32 position;
	 /**
	  * Root bone, used to reach the skeleton for flips; set by createAnimator.
	  */
	 Bone bone;
	 Vector32 patrolVel;
	 float leftLimit;
	 float rightLimit; float bottomLimit;	float topLimit; float halfHeight;
	    /**
	     * Zero until die sets it, so hitFrame and the knockback step in update stay at zero while
	     * alive.
	     */
	    private Vector32 knockbackVel;
	 /**
	  * Half-width of the zone around the player in which faceTowardPlayer keeps the current
	  * facing.
	  */
	 float sideRange = 80f;

	   final int stateOne = 9001; 
	   final int stateTwo = 9002; 
	   final int stateThree = 9003; 
	   final int stateFour = 9004; 
	 
	    int tickCount = 0;
	    
	    public void initialize(int type, float x, float y) {
	        this.slotIndex = type;
	        
	        normalFrame = new Vector32();
	        hitFrame = new Vector32();
	        // Both coordinates shift by 24 here and placeAt adds another 24 to x, while the patrol
	        // limits below use these shifted values.
	        x += 24.0f;
	        y += 24.0f;
	        
	        createAnimator();
	        // createAnimator must run first for bone and stage.
	        setupCollider();
	        placeAt(x, y);
	        world = new HealthBar(this, 1);

	        patrolVel = new Vector32();
	        if (this.slotIndex == 44) {
	            // Slot 44 patrols horizontally at ±3 chosen toward the player; slot 45 starts
	            // moving in +y at 1.5; other slots keep zero velocity.
	            patrolVel.x = computeFacing(x);
	        } else if (this.slotIndex == 45) {
	            patrolVel.y = 1.5f;
	        }

	        stage.setAnimation(MathTables.registerString("fly"), false, -1);
	        knockbackVel = new Vector32();
	        // Example: spawn x 100 becomes 124, so position.x is 148, leftLimit 4 and rightLimit
	        // 268; the body travels 144 left and 120 right of its start. The vertical limits lie
	        // 144 either side of y.
	        leftLimit = x - 120.0f;
	        rightLimit = x + 144.0f;
	        bottomLimit = y - 144.0f;
	        topLimit = y + 144.0f;
	        GamePlayView.currentView.add(this);
	        // Read after the fly animation is set; update raises the collider top by this 45
	        // percent of the skeleton height each tick.
	        halfHeight = stage.getHeight() * 0.45f;
	    }

	    private void setupCollider() {
	        renderLayer = 0;
	        sprite = new Rect(this, priority, renderLayer);
	        
	    }

	    private float computeFacing(float x) {
	        int i = 1;
	        // Compares the player's world x (screen x plus cameraX) with the spawn x: a player to
	        // the left gives -3 with no flip, otherwise +3 with the skeleton flipped.
	        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
	            i = -1;
	            bone.getSkeleton().setFlipX(false);
	        }
	        else {
	            bone.getSkeleton().setFlipX(true);
	        }
	        return i * 3;
	    }

	    private void placeAt(float x, float y) {
	        position = new Vector32();
	        position.x = x + 24.0f;
	        position.y = y;
	        position.y -= sprite.height() / 2f;
	        // The first screen x is offset by half the skeleton width; update then uses 40 percent
	        // of it.
	        normalFrame.x = position.x - GamePlayView.tileMap.cameraX - stage.getWidth() / 2;
	        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
	        stage.update();
	    }

	    private void createAnimator() {
	        SpineAnimation spine = new SpineAnimation(this, Assets.flyerAtlas, Assets.flyerSkeleton);
	        stage = new PromoSpineState(this, spine);
	        bone = spine.skeleton.findBone("root");
	    }

	    @Override
	    public void update() {
	        world.update();
	        // Knockback is added before patrol movement, and a dying flyer's patrol velocity is
	        // zero, so it then moves only along the arc.
	        applyKnockback ();
	        position.x += hitFrame.x;
	        position.y += hitFrame.y;
	        
	        if (slotIndex == 44) {
	            moveHorizontally();
	        }
	        else {
	            moveVertically();
	            faceTowardPlayer();
	        }
	        
	        // The screen position is offset left by 40 percent of the skeleton width and down by
	        // half its height.
	        normalFrame.x = position.x - GamePlayView.tileMap.cameraX - stage.getWidth() * 0.4f;
	        normalFrame.y = position.y - GamePlayView.tileMap.cameraY + stage.getHeight() * 0.5f;
	        // Removed only when dying and the collider's top edge has left the bottom of a
	        // 480-high screen.
	        if (stage.currentAnimation == AnimationIds.DIE && normalFrame.y - sprite.height() > 480.0f) {
	            ObjectManager.objectRemoved = true;
	        }
	        
	        // A defeated boss kills every flyer still alive on its next update.
	        if (HorsyBoss.defeated) {
	            if (stage.currentAnimation != AnimationIds.DIE) {
	                die();
	            }
	        }
	        stage.update();
	        sprite.setFromEntity(this, priority, renderLayer);
	        sprite.top -= halfHeight;
	    }

	    private void faceTowardPlayer() {
	        if (stage.currentAnimation != AnimationIds.DIE) {
	            // Flips only when the player is more than 80 units to either side, so small moves
	            // near the flyer do not turn it back and forth.
	            if (normalFrame.x - sideRange > GamePlayView.player.normalFrame.x) {
	                bone.getSkeleton().setFlipX(false);
	            }
	            else if (normalFrame.x + sideRange < GamePlayView.player.normalFrame.x) {
	                bone.getSkeleton().setFlipX(true);
	            }
	        }
	    }

	    private void moveVertically() {
	        // Reverses once the position passes a limit; Math.abs makes the bottom bounce head in
	        // +y.
	        if (patrolVel.y > 0.0f) {
	            position.y += patrolVel.y;
	            if (position.y > topLimit) {
	                patrolVel.y = -patrolVel.y;
	            }
	        }
	        else {
	            position.y += patrolVel.y;
	            if (position.y < bottomLimit) {
	                patrolVel.y = Math.abs(patrolVel.y);
	            }
	        }
	    }

	    private void moveHorizontally() {
	        // The same bounce on x, with the flip set so the skeleton faces the new direction.
	        if (patrolVel.x > 0.0f) {
	            position.x += patrolVel.x;
	            if (position.x > rightLimit) {
	                patrolVel.x = -patrolVel.x;
	                bone.getSkeleton().setFlipX(false);
	            }
	            
	        }
	        else {
	            position.x += patrolVel.x;
	            if (position.x < leftLimit) {
	                patrolVel.x = Math.abs(patrolVel.x);
	                bone.getSkeleton().setFlipX(true);
	            }
	        }
	    }

	    private void applyKnockback() {
	        // Adds ±0.5 per tick on x up to magnitude 4, and on y from the -8 set by die up to a
	        // cap of 15.
	        if (knockbackVel.x > 0.0f) {
	            hitFrame.x += knockbackVel.x;
	            if (hitFrame.x > 4.0f) {
	                hitFrame.x = 4.0f;
	            }
	        }
	        else {
	            hitFrame.x += knockbackVel.x;
	            if (hitFrame.x < -4.0f) {
	                hitFrame.x = -4.0f;
	            }
	        }
	        hitFrame.y += knockbackVel.y;
	        if (hitFrame.y > 15.0f) {
	            hitFrame.y = 15.0f;
	        }
	    }

	    @Override
	    public void draw(PolygonSpriteBatch batch) {
	        sprite.draw(batch, this);
	        SpineAnimation.draw(batch, stage.animation.skeleton);
	    }

	    @Override
	    public boolean collidesWith(ActorBase other) {
	        // Only player contact is handled, and nothing happens while the player is hurt.
	        if (other.slotIndex == 0 && stage.currentAnimation != AnimationIds.DIE) {
	            if (((Player) other).dinoActive) {
	                die();
	            }
	            else if (!GamePlayView.player.isHurt()) {
	                ((Player) other).onEnemyContact(this);
	            }
	        }
	        // Returns false in every case.
	        return false;
	    }

	    public void takeDamage(Object from, int damage) {
	    	// Health starts at 1, so any positive damage kills; zero damage leaves it alive and
	    	// only plays the source's sound.
	    	if (world.maxUnits > 0) {
	    		hitFrame.y = 0.0f;
	    		world.maxUnits -= damage;
	    		if (world.maxUnits <= 0) {
	    			die();
	    		}
	    		else {
	    			SoundManager.playSound(from);
	    		}
	    	}
	    }

	    public void die() {
	        // Marks a kill even when already dying; the rest runs once per death.
	        GamePlayView.enemyKilled = true;
	        if (stage.currentAnimation != AnimationIds.DIE) {
	        	world.maxUnits = 0;
	            if (GamePlayView.player.normalFrame.x < normalFrame.x) {
	                knockbackVel.x = 0.5f;
	            }
	            else {
	                knockbackVel.x = -0.5f;
	            }
	            knockbackVel.y = 0.5f;
	            hitFrame.y = -8.0f;
	            // Clears the vertical flip and zeroes the patrol so only the knockback arc,
	            // starting upward at 8, moves it.
	            bone.getSkeleton().setFlipY(false);
	            patrolVel.x = 0.0f;
	            patrolVel.y = 0.0f;
	            stage.setAnimation(AnimationIds.DIE, false, -1);
	            SoundManager.playSound(AnimationIds.SOUND_ENEMY_DIE);
	        }
	    }

		/**
		 * No skeleton events affect this enemy.
		 */
		@Override
		public void onEvent(int arg0) {
		}

		@Override
		public void onEvent(int arg0, float arg1, String arg2) {
		}
}
