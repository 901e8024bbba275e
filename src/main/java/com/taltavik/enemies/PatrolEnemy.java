/*
 * Drives a patrolling enemy whose movement depends on slotIndex: 53 and 55 move horizontally,
 * starting toward the player's side, while 54 and 56 move vertically, each turning around 144
 * units either side of the spawn point. activeStateId stores the death animation that matches the
 * type; update and collidesWith compare against it and die starts it. Every frame the knockback
 * velocity is applied, then the patrol step, then screen coordinates, removal and boss checks,
 * animation and bounds. die zeroes the patrol velocity and starts the knockback that carries the
 * body off screen, where it is flagged for removal.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class PatrolEnemy extends ActorBase {
    final int idleId = 9001;
    final int walkId = 9002;
    Vector32 position;
    Bone rootBone;
    /**
     * Dead zone for faceTarget: vertical patrollers only turn once the player is more than 80
     * units away horizontally.
     */
    float turnDistance = 80.0F;
    float leftLimit;
    float rightLimit;
    float bottomLimit;
    float topLimit;
    Vector32 velocity;
    private Vector32 knockback;
    private int activeStateId;
    final int attackId = 9003;
    final int hitId = 9004;
    int frameCounter;

    public PatrolEnemy() {
        this.frameCounter = 0;
    }

    public void init(int id, float x, float y, int health) {
        this.slotIndex = id;
        this.normalFrame = new Vector32();
        this.hitFrame = new Vector32();
        // The offsets are applied before anything else, so the start position and all four patrol
        // limits are measured from the shifted point.
        x += 24.0F;
        y += 24.0F;
        this.initAnimation();
        this.initCollision();
        this.setStartPosition(x, y);
        this.world = new HealthBar(this, health);
        this.velocity = new Vector32();
        // Types 53 and 55 take ±3 horizontal speed from directionTo; 54 and 56 start with a y
        // speed of 1.5; any other slotIndex keeps a zero velocity and an activeStateId of 0.
        if (this.slotIndex == 53) {
            this.velocity.x = this.directionTo(x);
            this.stage.setAnimation(AnimationIds.patrolMoveAnim1, false, -1);
            this.activeStateId = AnimationIds.patrolDeathAnim1;
        } else if (this.slotIndex == 54) {
            this.velocity.y = 1.5F;
            this.stage.setAnimation(AnimationIds.patrolMoveAnim1, false, -1);
            this.activeStateId = AnimationIds.patrolDeathAnim1;
        } else if (this.slotIndex == 55) {
            this.velocity.x = this.directionTo(x);
            this.stage.setAnimation(AnimationIds.patrolMoveAnim2, false, -1);
            this.activeStateId = AnimationIds.patrolDeathAnim2;
        } else if (this.slotIndex == 56) {
            this.velocity.y = 1.5F;
            this.stage.setAnimation(AnimationIds.patrolMoveAnim2, false, -1);
            this.activeStateId = AnimationIds.patrolDeathAnim2;
        }

        this.knockback = new Vector32();
        // Limits span 288 units per axis; x = 400 gives 256 to 544. The vertical limits use y, not
        // position.y, which sits half a sprite height lower.
        this.leftLimit = x - 144.0F;
        this.rightLimit = x + 144.0F;
        this.bottomLimit = y - 144.0F;
        this.topLimit = y + 144.0F;
        GamePlayView.currentView.addEntity(this);
    }

    private void initCollision() {
        this.renderLayer = 0;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
    }

    private float directionTo(float x) {
        int dir = 1;
        // The player's world x is screen x plus camera x; a player at world x 100 with spawn x 424
        // gives -3 and flipX false, otherwise +3 and flipX true.
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
            dir = -1;
            this.rootBone.getSkeleton().setFlipX(false);
        } else {
            this.rootBone.getSkeleton().setFlipX(true);
        }

        return dir * 3;
    }

    private void setStartPosition(float x, float y) {
        this.position = new Vector32();
        this.position.x = x;
        this.position.y = y - this.sprite.height() / 2.0F;
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        // The animation is updated once after placement so the skeleton starts at the spawn
        // position.
        this.stage.update();
    }

    private void initAnimation() {
        SpineAnimation spine = new SpineAnimation(this, Assets.patrolEnemyAtlasPath, Assets.patrolEnemyJsonPath);
        this.stage = new PromoSpineState(this, spine);
        this.rootBone = spine.skeleton.findBone("root");
    }

    @Override
    public void update() {
        this.world.update();
        // Runs every frame, but knockback is zero until die, so hitFrame stays as it is until then
        // apart from takeDamage clearing its y.
        this.applyKnockback();
        this.position.x += this.hitFrame.x;
        this.position.y += this.hitFrame.y;
        // Horizontal types set their facing in patrolHorizontal; the vertical ones turn toward the
        // player.
        if (this.slotIndex != 53 && this.slotIndex != 55) {
            this.patrolVertical();
            this.faceTarget();
        } else {
            this.patrolHorizontal();
        }

        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        // Removal checks this type's own death animation and the 480 off-screen threshold.
        if (this.stage.currentAnimation == this.activeStateId && this.normalFrame.y - this.sprite.height() > 480.0F) {
            ObjectManager.objectRemoved = true;
        }

        if (HorsyBoss.defeated && this.stage.currentAnimation != this.activeStateId) {
            this.die();
        }

        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
    }

    private void faceTarget() {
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

    private void patrolVertical() {
        // Position moves before the limit test, so it can pass a limit by up to one step (1.5)
        // before reversing.
        if (this.velocity.y > 0.0F) {
            this.position.y += this.velocity.y;
            if (this.position.y > this.topLimit) {
                this.velocity.y = -this.velocity.y;
            }
        } else {
            this.position.y += this.velocity.y;
            if (this.position.y < this.bottomLimit) {
                // Math.abs makes the speed positive again instead of negating, so a second check
                // past the limit cannot flip it back.
                this.velocity.y = Math.abs(this.velocity.y);
            }
        }

    }

    private void patrolHorizontal() {
        if (this.velocity.x > 0.0F) {
            this.position.x += this.velocity.x;
            if (this.position.x > this.rightLimit) {
                this.velocity.x = -this.velocity.x;
                // Facing follows direction: flipX false when heading left, true when heading
                // right, the same convention as directionTo.
                this.rootBone.getSkeleton().setFlipX(false);
            }
        } else {
            this.position.x += this.velocity.x;
            if (this.position.x < this.leftLimit) {
                this.velocity.x = Math.abs(this.velocity.x);
                this.rootBone.getSkeleton().setFlipX(true);
            }
        }

    }

    private void applyKnockback() {
        // Clamped to ±4 horizontally and to 15 vertically; from die's values, vertical speed goes
        // from -8 to 15 in 46 frames.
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
        // An actor with slotIndex 0 is cast to Player; an active dino kills this enemy, otherwise
        // contact applies only while the player is not already hurt. The result is false in every
        // case.
        if (other.slotIndex == 0 && this.stage.currentAnimation != this.activeStateId) {
            if (((Player) other).dinoActive) {
                this.die();
            } else if (!GamePlayView.player.isHurt()) {
                ((Player) other).onEnemyContact(this);
            }
        } else if (other.slotIndex == 2001 && other.stage.currentAnimation == 0) {
        }

        return false;
    }

    public void takeDamage(Object receivedFrom, int units) {
        if (this.world.maxUnits > 0) {
            // Each accepted hit zeroes vertical speed and plays only the sound, with no hurt
            // animation.
            this.hitFrame.y = 0.0F;
            this.world.maxUnits -= units;
            if (this.world.maxUnits <= 0) {
                this.die();
            } else {
                SoundManager.playSound(receivedFrom);
            }

        }
    }

    public void die() {
        GamePlayView.enemyKilled = true;
        if (this.stage.currentAnimation != AnimationIds.deathAnim) {
            this.world.maxUnits = 0;
            // Knockback points away from the player: a player to the left gives +0.5, and vertical
            // speed starts at -8.
            if (GamePlayView.player.normalFrame.x < this.normalFrame.x) {
                this.knockback.x = 0.5F;
            } else {
                this.knockback.x = -0.5F;
            }

            this.knockback.y = 0.5F;
            this.hitFrame.y = -8.0F;
            this.rootBone.getSkeleton().setFlipY(false);
            // Zeroing the velocity stops the patrol, so from here only knockback moves the body.
            this.velocity.x = 0.0F;
            this.velocity.y = 0.0F;
            this.stage.setAnimation(this.activeStateId, false, -1);
            SoundManager.playSound(AnimationIds.enemyDeathSound);
        }
    }

    @Override
    public void onEvent(int id) {
    }

    @Override
    public void onEvent(int id, float time, String event) {
    }

}
