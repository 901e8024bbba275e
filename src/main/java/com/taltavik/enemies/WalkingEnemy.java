/*
 * Drives a ground enemy that walks along platforms and turns where the ground ahead ends or a
 * trigger cell blocks it; slotIndex 215 instead stands still and turns to face the player. init
 * must set slotIndex before initAnimation, because the animation and speed chosen there depend on
 * it, and the collision box must exist before setStartPosition reads its height. Each update
 * applies death knockback, walks, recomputes screen coordinates, checks removal and boss defeat,
 * then advances the animation and rebuilds the bounds. Damage plays a hurt animation, which
 * onEvent replaces with the type's normal animation.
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

public class WalkingEnemy extends ActorBase {
    Vector32 position;
    public int hurtAnimId;
    float speed;
    Bone rootBone;
    Vector32 knockback;
    float turnDistance = 80.0F;
    float leftLimit;
    float rightLimit;
    /**
     * Screen-space vertical shift applied only while the animation advances.
     */
    float yOffset;

    public void init(int id, float x, float y, int health) {
        this.slotIndex = id;
        this.normalFrame = new Vector32();
        this.hitFrame = new Vector32();
        this.initAnimation();
        this.initCollision();
        this.setStartPosition(x, y);
        this.world = new HealthBar(this, health);
        this.knockback = new Vector32();
        // Starts with flipX true, the facing turnAtEdges uses for walking right, which matches the
        // positive starting speed.
        this.rootBone.getSkeleton().setFlipX(true);
        this.hurtAnimId = MathTables.registerString("hurt");
        GamePlayView.currentView.addEntity(this);
    }

    private void initAnimation() {
        SpineAnimation spine = new SpineAnimation(this, Assets.walkingEnemyAtlasPath, Assets.walkingEnemyJsonPath);
        this.stage = new PromoSpineState(this, spine);
        // type 215 stands still, every other type walks
        if (this.slotIndex == 215) {
            this.stage.setAnimation(AnimationIds.standAnim, false, -1);
            this.speed = 0.0F;
        } else {
            this.stage.setAnimation(AnimationIds.walkAnim, false, -1);
            this.speed = 1.5F;
        }
        // The animation is advanced three times before the root bone lookup and the first draw.
        this.stage.update();
        this.stage.update();
        this.stage.update();
        this.rootBone = spine.skeleton.findBone("root");
    }

    private void initCollision() {
        // Priority 50 and layer 30 build the box here and are passed again on every update to
        // setFromEntity.
        this.priority = 50;
        this.renderLayer = 30;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
    }

    private void setStartPosition(float x, float y) {
        this.position = new Vector32();
        this.position.x = x + 24.0F;
        this.position.y = y + 48.0F - this.sprite.height() / 2.0F;
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
        this.leftLimit = this.position.x - 160.0F;
        this.rightLimit = this.position.x + 160.0F;
    }

    @Override
    public void update() {
        this.world.update();
        // Runs every frame, but knockback stays zero until die, so until then hitFrame does not
        // move the body.
        this.applyKnockback();
        this.position.x += this.hitFrame.x;
        this.position.y += this.hitFrame.y;
        this.turnAtEdges();
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        if (this.stage.currentAnimation == AnimationIds.deathAnim && this.normalFrame.y - this.sprite.height() > 480.0F) {
            ObjectManager.objectRemoved = true;
        }
        if (HorsyBoss.defeated && this.stage.currentAnimation != AnimationIds.deathAnim) {
            this.die();
        }
        // Only the standing type turns toward the player; for walkers, turnAtEdges sets the
        // facing.
        if (this.slotIndex == 215) {
            this.turnTowardPlayer();
        }
        // the animation is updated with the vertical offset applied
        this.normalFrame.y += this.yOffset;
        this.stage.update();
        // Restored right away so the bounds and next frame's positions use the unshifted value.
        this.normalFrame.y -= this.yOffset;
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
    }

    private void turnAtEdges() {
        // A speed of 0 (type 215, or any enemy after die) skips movement and turning entirely.
        if (this.speed > 0.0F) {
            this.position.x += this.speed;
            // Probes the front edge (x plus half the width) 24 below the bottom (y plus half the
            // height plus 24); with x 500 after the step and width 40, it checks x 520. No cell
            // there means the ground ends ahead, so the enemy turns.
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x + this.sprite.width() / 2.0F, this.position.y + this.sprite.height() / 2.0F + 24.0F, true) == null) {
                this.speed = -this.speed;
                this.rootBone.getSkeleton().setFlipX(false);
            } else if (GamePlayView.tileMap.getTriggerCell(this.position.x + this.sprite.width() / 2.0F, this.position.y, true) != null) {
                this.speed = -this.speed;
                this.rootBone.getSkeleton().setFlipX(false);
            }
        } else if (this.speed < 0.0F) {
            this.position.x += this.speed;
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x - this.sprite.width() / 2.0F, this.position.y + this.sprite.height() / 2.0F + 24.0F, true) == null) {
                this.speed = Math.abs(this.speed);
                this.rootBone.getSkeleton().setFlipX(true);
            } else if (GamePlayView.tileMap.getTriggerCell(this.position.x - this.sprite.width() / 2.0F, this.position.y, true) != null) {
                this.speed = Math.abs(this.speed);
                this.rootBone.getSkeleton().setFlipX(true);
            }
        }
    }

    private void turnTowardPlayer() {
        if (this.stage.currentAnimation != AnimationIds.deathAnim) {
            // Player more than 80 to the left sets flipX false, more than 80 to the right sets it
            // true; in between the facing is kept.
            if (this.normalFrame.x - this.turnDistance > GamePlayView.player.normalFrame.x) {
                this.rootBone.getSkeleton().setFlipX(false);
            } else if (this.normalFrame.x + this.turnDistance < GamePlayView.player.normalFrame.x) {
                this.rootBone.getSkeleton().setFlipX(true);
            }

        }
    }

    private void applyKnockback() {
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

        // Vertical speed from die's -8 rises 0.5 per frame to a cap of 15, reached after 46
        // frames.
        this.hitFrame.y += this.knockback.y;
        if (this.hitFrame.y > 15.0F) {
            this.hitFrame.y = 15.0F;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch batch) {
        this.sprite.draw(batch, this);
        SpineAnimation.draw(batch, this.stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // An actor with slotIndex 0 is cast to Player; an active dino kills this enemy, and every
        // other contact calls onEnemyContact. The result is false in every case.
        if (other.slotIndex == 0 && this.stage.currentAnimation != AnimationIds.deathAnim) {
            if (((Player) other).dinoActive) {
                this.die();
            } else {
                ((Player) other).onEnemyContact(this);
            }
        } else if (other.slotIndex == 2001 && other.stage.currentAnimation == 0) {
        }

        return false;
    }

    public void takeDamage(Object receivedFrom, int units) {
        // Hits are ignored once health is at zero; with 2 units left, 1 damage plays the hurt
        // animation and sound, and another 1 reaches 0 and calls die.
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
        // enemyKilled is set on every call, even when the enemy is already in its death animation.
        GamePlayView.enemyKilled = true;
        if (this.stage.currentAnimation != AnimationIds.deathAnim) {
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
            // Zero speed stops turnAtEdges from moving the body, so only knockback moves it.
            this.speed = 0.0F;
            SoundManager.playSound(AnimationIds.enemyDeathSound);
        }
    }

    @Override
    public void onEvent(int id) {
        // After the hurt id, the standing type goes back to its stand animation and every other
        // type to walking.
        if (id == this.hurtAnimId) {
            if (this.slotIndex == 215) {
                this.stage.setAnimation(AnimationIds.standAnim, false, -1);
            } else {
                this.stage.setAnimation(AnimationIds.walkAnim, false, -1);
            }

        }
    }

    @Override
    public void onEvent(int id, float time, String event) {
    }

}
