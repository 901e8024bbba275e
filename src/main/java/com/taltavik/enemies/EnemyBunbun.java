/*
 * Runs one ambush enemy as a state machine keyed on the skeleton's current animation: it waits
 * unseen in idle, rises from below the screen toward a point above the player, dives, falls back
 * while landing and returns to idle. Death switches it to the fly animation and a knockback arc
 * off the bottom of the screen. Each update moves the world position held in position, derives the
 * screen-space normalFrame from the tile map camera, then poses the skeleton and refits the
 * collider. Skeleton events reach the two onEvent overloads: one switches dive to land, the other
 * starts the dive's falling phase.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class EnemyBunbun extends ActorBase {
	 Vector32 position;
	 /**
	  * Ten percent of the collider height, for example 12 for a height of 120; update shifts
	  * normalFrame.y by it only while the skeleton is posed.
	  */
	 float hoverOffset;
	 float detectRange;
	 float groundY;
	 int idleAnim;
	 int landAnim;
	 int riseAnim;
	 int diveAnim;
	 int flyAnim;
	 float riseTargetY;
	 float landTargetY;
	 /**
	  * Counts ticks in idle while the player is within detectRange horizontally; reset to zero
	  * when the rise starts.
	  */
	 private int timer;
	 /**
	  * Per-tick acceleration for the death arc, added into hitFrame by applyKnockback; stays zero
	  * until die sets it.
	  */
	 private Vector32 knockbackVel;
	 private boolean isAltVariant;
	 /**
	  * Set to 1 by the skeleton event with id 1 and cleared when landing ends; chooses between
	  * falling and easing toward riseTargetY during the dive.
	  */
	 private int attackPhase;

	    public void initialize(int type, float x, float y) {
	        this.slotIndex = type;
	        Log2.info("initialize EnemyBunbun");
	        // Slot 174 selects the alternate animation set, so the flag must be set before
	        // createAnimations reads it.
	        if (this.slotIndex == 174) {
	            isAltVariant = true;
	        }

	        normalFrame = new Vector32();
	        hitFrame = new Vector32(0, 0);
	        createAnimations();
	        setupCollider();
	        placeAt(x, y);
	        // A single health unit, so any positive damage or one decrement in collidesWith kills.
	        world = new HealthBar(this, 1);

	        timer = 0;
	        knockbackVel = new Vector32();
	        GamePlayView.currentView.add(this);
	    }

	    private void createAnimations() {
	        SpineAnimation sa = new SpineAnimation(this, Assets.bunbunAtlas, Assets.bunbunSkeleton);
	        stage = new PromoSpineState(this, sa);

	        if (this.isAltVariant == true) {
	            idleAnim = AnimationIds.BUNBUN_ALT_IDLE;
	            riseAnim = AnimationIds.BUNBUN_ALT_RISE;
	            landAnim = AnimationIds.BUNBUN_ALT_LAND;
	            flyAnim = AnimationIds.BUNBUN_ALT_FLY;
	            diveAnim = AnimationIds.BUNBUN_ALT_DIVE;
	        } else {
	            idleAnim = AnimationIds.BUNBUN_IDLE;
	            riseAnim = AnimationIds.BUNBUN_RISE;
	            landAnim = AnimationIds.BUNBUN_LAND;
	            flyAnim = AnimationIds.BUNBUN_FLY;
	            diveAnim = AnimationIds.BUNBUN_DIVE;
	        }
	        stage.setAnimation(idleAnim, false, 1);
	    }

	    private void setupCollider() {
	    	renderLayer = 10;
	        priority = 20;
	        sprite = new Rect(this, priority, renderLayer);
	        hoverOffset = sprite.height() * 10f / 100f;
	    }

	    private void placeAt(float x, float y) {
	        position = new Vector32();
	        // The spawn point is offset 24 right and 48 down, then raised by half the collider
	        // height, so setupCollider must run first; groundY keeps this starting height.
	        position.x = x + 24f;
	        position.y = y + 48.0f;
	        position.y -= sprite.height() / 2f;
	        groundY = position.y;
	        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
	        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
	        stage.update();
	        detectRange = 800.0f;
	    }

	    @Override
	    public void update() {
	        updateFlight();
	        world.update();
	        if (stage.currentAnimation == idleAnim) {
	            // Hidden until the player comes within range, then jumps up from below the screen.
	            if (Math.abs(normalFrame.x - GamePlayView.player.normalFrame.x) < detectRange) {
	                timer++;
	                // The timer exceeds 62 on the 63rd in-range tick, so the rise starts about 63
	                // frames after the player comes near; leaving range pauses the count without
	                // clearing it.
	                if (timer > 62) {
	                    stage.setAnimation(riseAnim, true, -1);
	                    timer = 0;
	                    // The target is 168 above the player's screen y, converted to world y by
	                    // adding cameraY, and the body is moved to 528 below the camera top so it
	                    // enters from off-screen.
	                    riseTargetY = GamePlayView.player.normalFrame.y - 168.0f + GamePlayView.tileMap.cameraY;
	                    position.y = GamePlayView.tileMap.cameraY + 528.0f;
	                    if (this.slotIndex == 174) {
	                        SoundManager.playSound(AnimationIds.SOUND_BUNBUN_ALT_RISE);
	                    } else {
	                        SoundManager.playSound(AnimationIds.SOUND_BUNBUN_RISE);
	                    }
	                }
	            }
	        } else if (stage.currentAnimation == riseAnim) {
	            // Eases 5.5 percent of the gap each tick; the dive starts once the rounded
	            // distance is under 80 units.
	            position.y = MathTables.lerp(position.y, riseTargetY, 0.055f);
	            if (MathTables.absDiffInt(position.y, riseTargetY) < 80) {
	                stage.setAnimation(diveAnim, false, 1);
	            }
	        } else if (stage.currentAnimation == diveAnim) {
	            // Before the skeleton's event, the body keeps easing toward riseTargetY; after it,
	            // hitFrame.y eases toward 4 and is added as a falling speed.
	            if (attackPhase == 1) {
	                hitFrame.y = MathTables.lerp(hitFrame.y, 4.0f, 0.085f);
	                
	                position.y += hitFrame.y;
	            } else {
	                position.y = MathTables.lerp(position.y, riseTargetY, 0.09f);
	            }
	        } else if (stage.currentAnimation == landAnim) {
	            // Recomputed each tick as 576 below the camera top, replacing the 528 set in
	            // onEvent; the falling speed eases toward 7 until within 10 units.
	            landTargetY = GamePlayView.tileMap.cameraY + 576.0f;
	            
	            hitFrame.y = MathTables.lerp(hitFrame.y, 7.0f, 0.08f);
	            position.y += hitFrame.y;
	            if (MathTables.absDiffInt(position.y, landTargetY) < 10) {
	                stage.setAnimation(idleAnim, false, 1);
	                attackPhase = 0;
	            }
	        }

	        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
	        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
	        // The offset applies only around stage.update, so the skeleton is posed hoverOffset
	        // lower while the collider and distance checks use the unshifted position.
	        normalFrame.y += hoverOffset;
	        stage.update();
	        normalFrame.y -= hoverOffset;
	        sprite.setFromEntity(this, priority, renderLayer);
	        // Raises the collider top by 40 after fitting it to the posed skeleton.
	        sprite.top -= 40.0f;
	    }

	    private void updateFlight() {
	        // Active only after die has switched to flyAnim; no state branch in update matches
	        // then, so this arc is the only motion.
	        if (stage.currentAnimation == flyAnim) {
	            applyKnockback();
	            position.x += hitFrame.x;
	            position.y += hitFrame.y;
	            normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
	            normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
	            // Removal is requested once the collider's top edge passes below screen y 480.
	            if (stage.currentAnimation == flyAnim && normalFrame.y - sprite.height() > 480.0f) {
	                ObjectManager.objectRemoved = true;
	            }
	            stage.update();
	            sprite.setFromEntity(this, priority, renderLayer);
	        }
	    }

	    private void applyKnockback() {
	        // Horizontal speed gains 0.5 or -0.5 per tick up to magnitude 4; vertical speed starts
	        // at -8 from die and gains 0.5 per tick up to 15, so the body rises for 16 ticks and
	        // hits the cap after 46.
	        if (knockbackVel.x > 0.0f) {
	            hitFrame.x += knockbackVel.x;
	            if (hitFrame.x > 4.0f) {
	                hitFrame.x = 4.0f;
	            }
	        } else {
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
	    public void draw(PolygonSpriteBatch patch) {
	        // Nothing is drawn while idle, which keeps the enemy hidden until it rises.
	        if (this.stage.currentAnimation != this.idleAnim) {
	            sprite.draw(patch, this);
	            SpineAnimation.draw(patch, stage.animation.skeleton);
	        }
	    }

	    @Override
	    public boolean collidesWith(ActorBase other) {
	        // Player contact counts only outside idle, fly and dive; a player with dinoActive
	        // kills it, otherwise the player handles the contact.
	        if (other.slotIndex == 0 && stage.currentAnimation != idleAnim && stage.currentAnimation != flyAnim && stage.currentAnimation != diveAnim) {

	            if (((Player) other).dinoActive && stage.currentAnimation != flyAnim) {
	                die();

	            } else {
	                ((Player) other).onEnemyContact(this);
	            }
	        } else if (other.slotIndex == 2001 && other.stage.currentAnimation == 0
	                && (this.stage.currentAnimation != idleAnim && this.stage.currentAnimation != flyAnim)
	                && world.maxUnits > 0) {
	            // Actor 2001 in animation 0 removes one health unit per contact while this enemy
	            // is outside idle and fly.
	            world.maxUnits--;
	            if (world.maxUnits <= 0) {
	                die();
	            }
	        }
	        // Always false; all effects happen through the calls above.
	        return false;
	    }

	    public void die() {
	        // Set on every call, including repeated calls on an enemy already dying.
	        GamePlayView.enemyKilled = true;
	        if (this.stage.currentAnimation != AnimationIds.DIE) {
	            world.maxUnits = 0;
	            // The knockback pushes away from the player's side and starts with an upward speed
	            // of 8.
	            if (GamePlayView.player.normalFrame.x < normalFrame.x) {
	                knockbackVel.x = 0.5f;
	            } else {
	                knockbackVel.x = -0.5f;
	            }
	            knockbackVel.y = 0.5f;
	            hitFrame.y = -8.0f;
	            stage.setAnimation(flyAnim, false, -1);
	            SoundManager.playSound(AnimationIds.SOUND_ENEMY_DIE);
	        }
	    }

	    public void takeDamage(Object source, int damage) {
	        // Damage is ignored once health is zero; a surviving hit resets the vertical speed and
	        // plays the source's sound.
	        if (world.maxUnits > 0) {
	            hitFrame.y = 0.0f;
	            world.maxUnits -= damage;
	            if (world.maxUnits <= 0) {
	                die();
	            } else {
	                SoundManager.playSound(source);
	            }
	        }
	    }

	    @Override
	    public void onEvent(int event) {
	        // An event carrying the dive animation's id switches to landing.
	        if (event == diveAnim) {
	            landTargetY = GamePlayView.tileMap.cameraY + 528.0f;
	            stage.setAnimation(landAnim, false, -1);
	        }
	    }

	    @Override
	    public void onEvent(int event, float x, String animation) {
	        // Event id 1 starts the dive's falling phase with an initial speed of 1.
	        if (event == 1) {
	            attackPhase = 1;
	            hitFrame.y = 1.0f;
	        }
	    }    
	
}
