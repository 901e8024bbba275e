/*
 * Runs a ground enemy that walks back and forth, turning at ledges and trigger cells, with a
 * HealthBar of 5. It starts walking at 0.8 units per tick toward the player's side of its spawn.
 * Each update applies the death knockback, walks, converts to screen coordinates through the tile
 * map camera, handles removal and the boss-defeat kill, then poses the skeleton at 1.45 scale and
 * refits the collider. A non-lethal hit plays the hurt animation once, and an event carrying its
 * id brings back the walk loop; a dino-mounted player kills it on contact.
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

public class EnemyPatrol extends ActorBase {
	float patrolSpeed;
	float stepGap;

	 Bone bone;
	 /**
	  * takeDamage plays this animation and onEvent compares event ids against it.
	  */
	 public int hurtAnim;
	 Vector32 position;
	 Vector32 pendingA;
	 Vector32 pendingB;
	 /**
	  * Per-tick acceleration for the death arc; zero until die sets it.
	  */
	 Vector32 knockback;

	 public void initialize(int type, float x, float y) {
	        slotIndex = type;
	        normalFrame = new Vector32();
	        hitFrame = new Vector32();
	        // setupSkeleton also creates world and sets the starting speed, and must come first
	        // because the collider and placement read the posed skeleton.
	        setupSkeleton(x);
	        setupCollider();
	        placeAt(x, y);
	        pendingA = new Vector32();
	        pendingB = new Vector32();
	        knockback = new Vector32();
	        hitFrame = new Vector32();
	        stage.update();
	        sprite.setFromEntity(this, priority, renderLayer);
	        hurtAnim = MathTables.registerString("hurt");
	        GamePlayView.currentView.add(this);
	    }

	    private void setupSkeleton(float x) {
	        SpineAnimation spine = new SpineAnimation(this, Assets.patrolAtlas, Assets.patrolSkeleton);
	        stage = new PromoSpineState(this, spine);
	        bone = spine.skeleton.findBone("root");
	        int walkAnim = AnimationIds.PATROL_WALK;
	        stage.setAnimation(walkAnim, false, -1);
	        // Needs bone, set just above.
	        patrolSpeed = chooseFacing(x);
	        { world = new HealthBar(this, 5); }
	    }

	    private float chooseFacing(float x) {
	        int i = 1;
	        // A player left of the spawn x in world units gives -0.8 without a flip; otherwise
	        // +0.8 with the skeleton flipped.
	        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
	            i = -1;
	            bone.getSkeleton().setFlipX(false);
	        }
	        else {
	            bone.getSkeleton().setFlipX(true);
	        }
	        return i * 0.8f;
	    }

	    private void setupCollider() {
	        renderLayer = 0;
	        priority = 20;
	        sprite = new Rect(this, priority, renderLayer);
	        stepGap = sprite.height() * 10.0f / 100.0f;
	    }

	    private void placeAt(float x, float y) {
	        // The skeleton is advanced and the collider fitted before sprite.height() is read for
	        // the vertical offset.
	        stage.update();
	        stage.update();
	        stage.update();
	        sprite.setFromEntity(this, priority, renderLayer);
	        position = new Vector32();
	        position.x = x + 24.0f;
	        // Example: with a collider height of 100, spawn y 200 gives position.y 210 (200 + 60 -
	        // 50).
	        position.y = y + 60.0f;
	        position.y -= sprite.height() / 2f;
	        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
	        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
	        stage.update();
	    }

	@Override
	public void update() {
        world.update();
        // Knockback stays zero while alive, so only patrolWalls moves the body until die.
        applyKnockback();
        position.x += hitFrame.x;
        position.y += hitFrame.y;
        patrolWalls();
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        if (stage.currentAnimation == AnimationIds.DIE && normalFrame.y - sprite.height() > 480.0f) {
            ObjectManager.objectRemoved = true;
        }
        // A defeated boss kills any patrol still alive.
        if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.DIE) {
            die();
        }
        stage.update();
        // The root bone's scale is set again each tick, after the skeleton is posed.
        bone.setScale(1.45f);
        updateCollider();
    }

    // Turns around at ledges (no ground ahead) and at trigger cells.
    private void patrolWalls() {
        if (patrolSpeed > 0.0f) {
            position.x += patrolSpeed;
            // Probes a quarter width ahead and a quarter height plus 24 below the center, where no
            // cell means a ledge; width 80 and height 100 at (300, 200) probe (320, 249).
            if (GamePlayView.tileMap.getCellAtFloat(position.x + sprite.width() / 4f, position.y + sprite.height() / 4f + 24.0f, true) == null) {
                patrolSpeed = -patrolSpeed;
                bone.getSkeleton().setFlipX(false);
            }
            else if (GamePlayView.tileMap.getTriggerCell(position.x + sprite.width() / 4f, position.y, true) != null) {
                patrolSpeed = -patrolSpeed;
                bone.getSkeleton().setFlipX(false);
            }
        }
        else if (patrolSpeed < 0.0f) {
            position.x += patrolSpeed;
            if (GamePlayView.tileMap.getCellAtFloat(position.x - sprite.width() / 4f, position.y + sprite.height() / 4f + 24.0f, true) == null) {
                patrolSpeed = Math.abs(patrolSpeed);
                bone.getSkeleton().setFlipX(true);
            }
            else if (GamePlayView.tileMap.getTriggerCell(position.x - sprite.width() / 4f, position.y, true) != null) {
                patrolSpeed = Math.abs(patrolSpeed);
                bone.getSkeleton().setFlipX(true);
            }
        }
    }

    private void updateCollider() {
        sprite.setFromEntity(this, priority, renderLayer);
    }


    private void applyKnockback() {
        if (knockback.x > 0.0f) {
            hitFrame.x += knockback.x;
            if (hitFrame.x > 4.0f) {
                hitFrame.x = 4.0f;
            }
        }
        else {
            hitFrame.x += knockback.x;
            if (hitFrame.x < -4.0f) {
                hitFrame.x = -4.0f;
            }
        }
        hitFrame.y += knockback.y;
        if (hitFrame.y > 15.0f) {
            hitFrame.y = 15.0f;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        // Only the skeleton is drawn; sprite.draw is not called here.
        SpineAnimation.draw(batch, stage.animation.skeleton);
    }

	@Override
	public boolean collidesWith(ActorBase entity) {
		// A dino-mounted player kills it; otherwise the player handles the contact, with no
		// hurt-state check here.
		if (entity.slotIndex == 0 && this.stage.currentAnimation != AnimationIds.DIE) {
			if (((Player) entity).dinoActive) {
				die();
			} else {
				((Player) entity).onEnemyContact(this);
			}
		} else if (entity.slotIndex == 2001 && entity.stage.currentAnimation == 0) {
		}
		return false;
	}

	public void takeDamage(Object from, int damage) {
		if (world.maxUnits > 0) {
			world.maxUnits -= damage;
			// With health 5 and damage of 1, the fifth hit kills; earlier hits play the hurt
			// animation once and the source's sound.
			if (world.maxUnits <= 0) {
				die();
			} else {
				stage.setAnimation(hurtAnim, false, 1);
				SoundManager.playSound(from);
			}
		}
	}

	public void die() {
		GamePlayView.enemyKilled = true;
		// Runs once per death; enemyKilled is set on every call.
		if (this.stage.currentAnimation != AnimationIds.DIE) {
			world.maxUnits = 0;
			if (GamePlayView.player.normalFrame.x < normalFrame.x) {
				knockback.x = 0.5f;
			} else {
				knockback.x = -0.5f;
			}
			knockback.y = 0.5f;
			hitFrame.y = -8.0f;
			bone.getSkeleton().setFlipY(false);
			// Stopping the walk leaves only the knockback arc, which starts with an upward speed
			// of 8.
			patrolSpeed = 0.0f;
			stage.setAnimation(AnimationIds.DIE, false, -1);
			SoundManager.playSound(AnimationIds.SOUND_ENEMY_DIE);
		}
	}

	@Override
	public void onEvent(int animCode) {
		// An event carrying the hurt animation's id returns to the walking loop.
		if (animCode == hurtAnim) {
			stage.setAnimation(AnimationIds.PATROL_WALK, false, -1);
		}
	}

	@Override
	public void onEvent(int arg0, float arg1, String arg2) {
	}
}
