/*
 * Drives one enemy that stays in place, turns to face the player and, for slotIndex 352, switches
 * between idle and alert animations based on where the player is. init builds the Spine animation,
 * then the collision box, then the position, in that order, because each step reads what the step
 * before it made. Each update applies death knockback once dying, recomputes screen coordinates
 * from the camera, picks the animation, advances it and rebuilds the widened bounds. Damage,
 * player contact and animation events all feed the same animation state, and die puts the enemy
 * into the knockback state that carries it off screen until it is flagged for removal.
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
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class ChasingEnemy extends ActorBase {
    final int idleStateId = 101;
    final int chaseStateId = 102;
    Vector32 position;
    Bone rootBone;
    float leftLimit;
    float rightLimit;
    float chaseRange;
    float bodyHalfHeight;
    /**
     * Stays 0 until die sets it to knockbackStateId, and update applies knockback movement only in
     * that state.
     */
    int state;
    int frameCounter;
    Vector32 knockback;
    Vector32[] history;
    public int hurtAnimId;
    Vector32 initialVelocity = new Vector32(0.15F, 0.75F);
    private boolean flipped;
    final int knockbackStateId = 103;
    /**
     * Dead zone for faceTarget: while the player is within 64 units on either side, the facing is
     * left as it is.
     */
    float turnMargin = 64.0F;

    public void init(int id, float x, float y) {
        this.slotIndex = id;
        this.normalFrame = new Vector32();
        this.hitFrame = new Vector32();
        this.initAnimation();
        this.initCollision();
        this.setStartPosition(x, y);
        this.world = new HealthBar(this, 5);
        this.stage.setAnimation(AnimationIds.chaserIdleAnim, false, -1);
        this.frameCounter = 0;
        this.knockback = new Vector32();
        // faceTarget reads normalFrame, rootBone and GamePlayView.player, so it must run after
        // initAnimation and setStartPosition, and the player must already exist.
        this.faceTarget();
        this.history = new Vector32[3];
        this.history[0] = new Vector32();
        this.history[1] = new Vector32();
        this.history[2] = new Vector32();
        this.hurtAnimId = MathTables.registerString("hurt");
        GamePlayView.currentView.addEntity(this);
        this.chaseRange = 216.0F;
    }

    private void initAnimation() {
        SpineAnimation spine = new SpineAnimation(this, Assets.chasingEnemyAtlasPath, Assets.chasingEnemyJsonPath);
        this.stage = new PromoSpineState(this, spine);
        this.stage.update();
        this.rootBone = spine.skeleton.findBone("root");
    }

    private void initCollision() {
        this.renderLayer = 0;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
        this.bodyHalfHeight = this.sprite.height() * 28.0F / 100.0F;
    }

    private void setStartPosition(float x, float y) {
        this.position = new Vector32();
        this.position.x = x + 24.0F;
        // Spawn is shifted 24 right and by 48 minus half the sprite height vertically; a sprite 80
        // high gives y + 8.
        this.position.y = y + 48.0F - this.sprite.height() / 2.0F;
        // normalFrame holds screen coordinates, the world position minus the camera offset, and is
        // recomputed every update.
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
        this.leftLimit = this.position.x - 160.0F;
        this.rightLimit = this.position.x + 160.0F;
    }

    @Override
    public void update() {
        this.world.update();
        // hitFrame is the knockback velocity; it only moves the body after die has switched the
        // state.
        if (this.state == this.knockbackStateId) {
            this.applyKnockback();
            this.position.x += this.hitFrame.x;
            this.position.y += this.hitFrame.y;
        }

        this.updateChaseState();
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        if (this.stage.currentAnimation == AnimationIds.chaserIdleAnim) {
            this.faceTarget();
        }

        // Once the death animation plays and screen y minus the sprite height passes 480, the
        // object manager is told to remove this object.
        if (this.stage.currentAnimation == AnimationIds.deathAnim && this.normalFrame.y - this.sprite.height() > 480.0F) {
            ObjectManager.objectRemoved = true;
            Log2.info("removeThisObject");
        }

        // Boss defeat kills every enemy of this type that is not already in its death animation,
        // on its next update.
        if (HorsyBoss.defeated && this.stage.currentAnimation != AnimationIds.deathAnim) {
            this.die();
        }

        // The animation advances only after the position is final for this frame, and the bounds
        // are rebuilt from that state last.
        this.stage.update();
        this.updateBounds();
    }

    private void updateChaseState() {
        // Only slotIndex 352 reacts to the player, and never while a hit, hurt or death animation
        // plays, so those are not replaced.
        if (this.slotIndex == 352 && this.stage.currentAnimation != AnimationIds.chaserHitAnim && this.stage.currentAnimation != AnimationIds.deathAnim && this.stage.currentAnimation != this.hurtAnimId) {
            // Alert needs both a horizontal screen distance under chaseRange (216) and the player
            // inside the box vertically; 200 apart but above the top still gives idle.
            if (Math.abs(this.normalFrame.x - GamePlayView.player.normalFrame.x) < this.chaseRange && this.isPlayerInRange()) {
                this.stage.setAnimation(AnimationIds.chaserAlertAnim, false, 1);
            } else {
                this.stage.setAnimation(AnimationIds.chaserIdleAnim, false, -1);
            }
        }

    }

    private void updateBounds() {
        // The box is reset from the entity first so the widening below never adds up over frames.
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        // widen the bounds on the facing side, further while flipped
        if (this.flipped) {
            if (!this.rootBone.getSkeleton().getFlipX()) {
                // With flipX false the extra reach goes on the right, with it true on the left; a
                // box from 100 to 160 becomes 100 to 330 while flipped.
                this.sprite.right += 170.0F;
            } else {
                this.sprite.left -= 170.0F;
            }
        } else if (!this.rootBone.getSkeleton().getFlipX()) {
            this.sprite.right += 20.0F;
        } else {
            this.sprite.left -= 20.0F;
        }

    }

    private void applyKnockback() {
        // Speed grows by knockback each frame and is clamped to ±4; from 0 at 0.5 per frame it
        // reaches 4 after 8 frames.
        if (this.knockback.x > 0.0F) {
            this.hitFrame.x += this.knockback.x;
            if (this.hitFrame.x > 4.0F) {
                this.hitFrame.x = 4.0F;
            }
        } else {
            this.hitFrame.x += this.knockback.x;
            if (this.hitFrame.x < -4.0F) {
                this.hitFrame.x = -4.0F;
            }
        }

        // Vertical speed starts at -8 from die and rises 0.5 per frame, crossing 0 after 16 frames
        // and reaching the cap of 15 after 46.
        this.hitFrame.y += this.knockback.y;
        if (this.hitFrame.y > 15.0F) {
            this.hitFrame.y = 15.0F;
        }

    }

    private boolean isPlayerInRange() {
        // Compares the player's screen y with this box, which updateChaseState reads before
        // updateBounds rebuilds it, so it uses the previous frame's box.
        return GamePlayView.player.normalFrame.y > this.sprite.bottom && GamePlayView.player.normalFrame.y < this.sprite.top;
    }

    private void faceTarget() {
        if (this.stage.currentAnimation != AnimationIds.deathAnim) {
            // Player more than turnMargin to the left sets flipX true, more than turnMargin right
            // sets it false; enemy at 300 and player at 230 gives 236 > 230, while a player at 250
            // keeps the current facing.
            if (this.normalFrame.x - this.turnMargin > GamePlayView.player.normalFrame.x) {
                this.rootBone.getSkeleton().setFlipX(true);
            } else if (this.normalFrame.x + this.turnMargin < GamePlayView.player.normalFrame.x) {
                this.rootBone.getSkeleton().setFlipX(false);
            }

        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        this.sprite.draw(batch, this);
        // The skeleton is drawn after the box, so it appears over it.
        SpineAnimation.draw(batch, this.stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // An actor with slotIndex 0 is cast to Player; the method returns false in every case.
        if (other.slotIndex == 0 && this.stage.currentAnimation != AnimationIds.deathAnim) {
            // An active dino kills this enemy; otherwise contact counts only while the player is
            // not flickering, and then the hit animation starts unless the player is a dino, in
            // which case the extended reach is cleared.
            if (((Player) other).dinoActive) {
                this.die();
            } else if (!((Player) other).flickering) {
                ((Player) other).onEnemyContact(this);
                if (!GamePlayView.player.isDino()) {
                    this.stage.setAnimation(AnimationIds.chaserHitAnim, false, 1);
                } else {
                    this.flipped = false;
                }
            }
        }

        return false;
    }

    public void takeDamage(Object receivedFrom, int units) {
        // Hits are ignored once health is at zero; with 3 units left, 2 damage leaves 1 and plays
        // the hurt animation and sound, and a further 2 gives -1 and calls die.
        if (this.world.maxUnits > 0) {
            this.world.maxUnits -= units;
            if (this.world.maxUnits <= 0) {
                this.die();
            } else {
                this.stage.setAnimation(this.hurtAnimId, false, 1);
                SoundManager.playSound(receivedFrom);
            }

        }
    }

    public void die() {
        // enemyKilled is set on every call, repeats included; the check below keeps the death from
        // restarting.
        GamePlayView.enemyKilled = true;
        if (this.stage.currentAnimation != AnimationIds.deathAnim) {
            this.hitFrame.x = 0.0F;
            this.world.maxUnits = 0;
            if (GamePlayView.player.normalFrame.x < this.normalFrame.x) {
                // Knockback points away from the player: a player to the left gives +0.5.
                this.knockback.x = 0.5F;
            } else {
                this.knockback.x = -0.5F;
            }

            this.knockback.y = 0.5F;
            this.hitFrame.y = -8.0F;
            this.rootBone.getSkeleton().setFlipY(false);
            this.stage.setAnimation(AnimationIds.deathAnim, false, -1);
            // Entering this state is what makes update start applying knockback.
            this.state = this.knockbackStateId;
            SoundManager.playSound(AnimationIds.enemyDeathSound);
        }
    }

    @Override
    public void onEvent(int id) {
        // The hurt id returns the enemy to idle; the alert id while the player is a dino starts
        // the attack animation.
        if (id == this.hurtAnimId) {
            this.stage.setAnimation(AnimationIds.chaserIdleAnim, false, -1);
        } else if (id == AnimationIds.chaserAlertAnim && GamePlayView.player.isDino()) {
            this.stage.setAnimation(AnimationIds.chaserAttackAnim, false, 1);
        }
    }

    @Override
    public void onEvent(int id, float time, String event) {
        // Event ids 1 and 2 set and clear flipped, which switches the 170 reach in updateBounds;
        // the hit animation ignores them so its box stays as it is.
        if (this.stage.currentAnimation != AnimationIds.chaserHitAnim) {
            if (id == 1) {
                this.flipped = true;
            } else if (id == 2) {
                this.flipped = false;
            }
        }
    }

}
