/*
 * Runs one boss enemy whose current Spine animation id is its state, so every "is...State" check
 * and every transition reads or sets stage.currentAnimation. Each update ticks the health bar,
 * runs the state's behaviour, moves the screen frame to match the world position, decides whether
 * to attack or jump, advances the skeleton and rebuilds the hitbox. The two onEvent callbacks
 * chain animations into attack sequences and toggle hitbox flags, and onHitByPlayer lowers health
 * until the boss dies. The static variant, set by loadVariant from the world number, tunes health,
 * detect range, hitbox reach and rush speed. position is in world space and normalFrame is that
 * position minus the camera.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.GameManager;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;

public class HorsyBoss extends ActorBase {
    /**
     * Shared by every instance: set on death, and checked by contact and hit handling so a dead
     * boss neither hurts nor takes damage.
     */
    public static boolean defeated;
    /**
     * Variant code read by nearly every method; it is only assigned by loadVariant and cleared by
     * resetState.
     */
    public static int variant;
    public Bone rootBone;
    public Bone spineBone;
    public boolean isBlinking;
    /**
     * Both cooldowns count update frames: an attack needs attackCooldown above 187 and a jump
     * needs jumpCooldown above 218.
     */
    int jumpCooldown;
    int attackCooldown;
    int blinkTimer;
    int blinkFrame;
    boolean attackPending;
    /**
     * Counts walking frames; past 93 the boss re-checks which side the player is on and the count
     * restarts.
     */
    int jumpTimer;
    float moveSpeed = 2.5f;
    /**
     * World-space centre used for movement and tile probes; normalFrame holds the same point in
     * screen space.
     */
    Vector32 position;
    Vector32 velocity;
    float drawOffsetY;
    float bodyWidth;
    float bodyHeight;
    Vector32 gravity;
    float attackRangeX;
    private boolean isLunging;
    /**
     * World x recorded when a hit lands, used by backOffFromEdge as the anchor for sliding back.
     */
    private float startX;
    private boolean isAttacking;
    /**
     * Set and cleared by animation events 11 and 22 for variants 105, 106 and 107; it shifts the
     * hitbox and gates rush movement for 105 and 107.
     */
    private boolean isSmashing;
    /**
     * Screen-edge bounces during a rush; the third one ends the attack cycle.
     */
    private int wallHits;
    /**
     * Ledge or wall turns while walking; the third one makes the boss stop and stand.
     */
    private int wallHitCount = 0;
    private int idleTimer = 0;
    /**
     * Starting health passed to the HealthBar, whose maxUnits then counts down as hits land.
     */
    private int attackLimit;
    /**
     * Manhattan distance to the player below which a ground attack may start.
     */
    private int detectRange;
    /**
     * Counts repeat plays of a looping attack animation so the sequence ends after a set number.
     */
    int animationCycleCount = 0;

    /**
     * Clears the shared static state, so a new boss starts undefeated and without a variant until
     * loadVariant runs.
     */
    public static void resetState() {
        defeated = false;
        variant = 0;
    }

    /**
     * The order of the setup calls matters: setupBodyMetrics reads the stage created in
     * setupSkeleton, while setPositionFromSpawn and attackRangeX read the sprite created in
     * setupBodyMetrics.
     */
    public void spawn(int slotIndex, float x, float y) {
        GamePlayView.runGarbageCollection();
        this.position = new Vector32();
        this.slotIndex = slotIndex;
        // During a boss sequence, health comes from the world number instead of the variant; both
        // tables give the same limit for a given world.
        if (BossSequence.isActive) {
            createAttackForLevel();
        } else {
            createAttackForVariant();
        }
        this.normalFrame = new Vector32();
        setupSkeleton();
        setupBodyMetrics();
        setPositionFromSpawn(x, y);
        setDetectRange();
        this.velocity = new Vector32();
        this.gravity = new Vector32(0.0f, 0.5f);
        // Starting both cooldowns far above their thresholds lets the first attack or jump happen
        // as soon as the other conditions hold.
        this.jumpCooldown = 5000;
        this.attackCooldown = 5000;
        // Jump range is 30% of the sprite width on each side; a 200-pixel-wide sprite gives
        // attackRangeX 60.
        this.attackRangeX = (this.sprite.width() * 30.0f) / 100.0f;
        AttachedEffect attachedEffect = new AttachedEffect();
        attachedEffect.attach(this);
        ObjectManager.activeObjects.add(attachedEffect);
        defeated = false;
        this.attackPending = false;
        // Three extra stage updates advance the skeleton so the first drawn frame is not the raw
        // setup pose.
        this.stage.update();
        this.stage.update();
        this.stage.update();
        SoundManager.playBossSound(variant);
    }

    /**
     * Maps worlds 1 to 10 to boss variants, with worlds 4 and 9 sharing 102; any other world
     * number leaves variant unchanged.
     */
    public static void loadVariant() {
        if (GamePlayView.worldNumber == 1) {
            variant = 104;
        } else if (GamePlayView.worldNumber == 2) {
            variant = 101;
        } else if (GamePlayView.worldNumber == 3) {
            variant = 103;
        } else if (GamePlayView.worldNumber == 4) {
            variant = 102;
        } else if (GamePlayView.worldNumber == 5) {
            variant = 106;
        } else if (GamePlayView.worldNumber == 6) {
            variant = 107;
        } else if (GamePlayView.worldNumber == 7) {
            variant = 109;
        } else if (GamePlayView.worldNumber == 8) {
            variant = 108;
        } else if (GamePlayView.worldNumber == 9) {
            variant = 102;
        } else if (GamePlayView.worldNumber == 10) {
            variant = 105;
        }
    }

    /**
     * Sets health from the variant: 10 for 104 and 101, 12 for 103, 18 for 106 and 20 for the rest
     * of the listed codes; any other value leaves attackLimit as it was, which is 0 on a new
     * instance.
     */
    private void createAttackForVariant() {
        boolean isForest = variant == 104;
        boolean isSwamp = variant == 101;
        boolean isGraveyard = variant == 103;
        boolean isCastle = variant == 102;
        boolean isFire = variant == 106;
        boolean isIce = variant == 107;
        boolean isObstacle = variant == 108;
        if (isForest) {
            this.attackLimit = 10;
        } else if (isSwamp) {
            this.attackLimit = 10;
        } else if (isGraveyard) {
            this.attackLimit = 12;
        } else if (isCastle) {
            this.attackLimit = 20;
        } else if (isFire) {
            this.attackLimit = 18;
        } else if (isIce) {
            this.attackLimit = 20;
        } else if (isObstacle) {
            this.attackLimit = 20;
        } else if (variant == 109) {
            this.attackLimit = 20;
        } else if (variant == 105) {
            this.attackLimit = 20;
        }
        // The health bar is kept in the world field and is ticked and drawn together with the
        // boss.
        this.world = new HealthBar(this, this.attackLimit);
    }

    private void createAttackForLevel() {
        if (GamePlayView.worldNumber == 1) {
            this.attackLimit = 10;
        } else if (GamePlayView.worldNumber == 2) {
            this.attackLimit = 10;
        } else if (GamePlayView.worldNumber == 3) {
            this.attackLimit = 12;
        } else if (GamePlayView.worldNumber == 4) {
            this.attackLimit = 20;
        } else if (GamePlayView.worldNumber == 5) {
            this.attackLimit = 18;
        } else if (GamePlayView.worldNumber == 6) {
            this.attackLimit = 20;
        } else if (GamePlayView.worldNumber == 7) {
            this.attackLimit = 20;
        } else if (GamePlayView.worldNumber == 8) {
            this.attackLimit = 20;
        } else if (GamePlayView.worldNumber == 9) {
            this.attackLimit = 20;
        } else if (GamePlayView.worldNumber == 10) {
            this.attackLimit = 20;
        }
        this.world = new HealthBar(this, this.attackLimit);
    }

    /**
     * Variants 104 and 101 get no assignment here, so detectRange keeps its prior value, which is
     * 0 on a new instance; the "< detectRange" test in updateAttackDecision then cannot pass for
     * any non-negative distance.
     */
    private void setDetectRange() {
        if (variant == 103) {
            this.detectRange = 120;
        } else if (variant == 102) {
            this.detectRange = 192;
        } else if (variant == 105) {
            this.detectRange = 192;
        } else if (variant == 106) {
            this.detectRange = 192;
        }
        if (variant == 107) {
            this.detectRange = 192;
        }
        if (variant == 109) {
            this.detectRange = 192;
        }
        if (variant == 108) {
            this.detectRange = 192;
        }
    }

    /**
     * Looks up the root bone, whose skeleton flip sets the facing direction everywhere, and bone3.
     * It then wraps the animation in the stage that all state checks read, blends head-to-walk
     * over 0.05, and starts walking.
     */
    private void setupSkeleton() {
        SpineAnimation skeletonAnimation = new SpineAnimation(this, Assets.bossSkeletonAtlas, Assets.bossSkeletonData);
        this.rootBone = skeletonAnimation.skeleton.findBone("root");
        this.spineBone = skeletonAnimation.skeleton.findBone("bone3");
        this.stage = new PromoSpineState(this, skeletonAnimation);
        skeletonAnimation.setMix("horsyHead", "horsyWalk", 0.05f);
        startIdle();
        this.stage.update();
        this.stage.update();
        this.stage.update();
    }

    /**
     * The body size is taken from the stage's width and height after the skeleton exists, and the
     * sprite rect becomes the hitbox.
     */
    private void setupBodyMetrics() {
        this.renderLayer = 13;
        this.priority = 30;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
        this.bodyWidth = this.stage.getWidth();
        this.bodyHeight = this.stage.getHeight();
    }

    /**
     * Offsets the spawn point by 24 in x and 48 in y, then lifts the boss by half its height so
     * its feet sit on that spot. For example, spawn (96, 192) with a sprite height of 160 gives a
     * position of (120, 160).
     */
    private void setPositionFromSpawn(float x, float y) {
        this.position.x = 24.0f + x;
        this.position.y = (48.0f + y) - (this.sprite.height() / 2.0f);
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
    }

    /**
     * Per-frame order: health bar, state behaviour, screen frame, attack or jump decision,
     * skeleton, hitbox. updateState therefore moves the boss using the normalFrame from the
     * previous frame.
     */
    @Override
    public void update() {
        this.world.update();
        updateState();
        syncHitbox();
        updateAttackDecision();
        updateAnimation();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        applyAttackOffsets();
        // Cooldowns only recover while the boss is neither attacking nor jumping; during an
        // attack, updateCooldown adds its own increment.
        if (!isAttackingState() && !isJumpingState()) {
            this.attackCooldown++;
            this.jumpCooldown++;
        }
        // A hurt boss slides back every frame for as long as the hurt animation plays.
        if (this.stage.currentAnimation == AnimationIds.BOSS_HURT) {
            backOffFromEdge(2);
        }
    }

    // Stretches the hitbox to cover the reach of the current attack for each boss variant.
    private void applyAttackOffsets() {
        // The rect is rebuilt from the entity first, so the offsets below apply once per frame and
        // never pile up. An unflipped skeleton faces right, so "forward" means right when getFlipX
        // is false.
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        // A lunge reaches 150 pixels forward, or 180 for variant 104, by moving only the front
        // edge.
        if (this.isLunging) {
            if (variant != 104) {
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right += 150.0f;
                } else {
                    this.sprite.left -= 150.0f;
                }
            } else {
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right += 180.0f;
                } else {
                    this.sprite.left -= 180.0f;
                }
            }
        }
        // In a rush, variant 102 reaches 230 forward, while 103 moves the whole box 80 forward
        // without widening it.
        if (this.stage.currentAnimation == AnimationIds.BOSS_RUSH) {
            if (variant == 102) {
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right += 230.0f;
                } else {
                    this.sprite.left -= 230.0f;
                }
            } else if (variant == 103) {
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right += 80.0f;
                    this.sprite.left += 80.0f;
                } else {
                    this.sprite.left -= 80.0f;
                    this.sprite.right -= 80.0f;
                }
            }
        }
        // Variant 101 lowers its bottom edge by 50 through all three rush phases.
        if (variant == 101 && (this.stage.currentAnimation == AnimationIds.BOSS_RUSH || this.stage.currentAnimation == AnimationIds.BOSS_RUSH_END || this.stage.currentAnimation == AnimationIds.BOSS_RUSH_START)) {
            this.sprite.bottom += 50.0f;
        }
        // Variants 105 and 107 shift the box by -120 at the bottom and -150 at the top only while
        // smashing in a rush; variant 106 shifts by -70 and -100 whenever it is smashing.
        if (variant == 105 || variant == 107) {
            if (this.stage.currentAnimation == AnimationIds.BOSS_RUSH) {
                if (this.isSmashing) {
                    this.sprite.bottom -= 120.0f;
                    this.sprite.top -= 150.0f;
                }
            }
        } else if (variant == 106) {
            if (this.isSmashing) {
                this.sprite.bottom -= 70.0f;
                this.sprite.top -= 100.0f;
            }
        }
        // Variant 108 pulls its front edge in by 80 during a rush; while walking it shifts right
        // by 10 whichever way it faces.
        if (variant == 108) {
            if (this.stage.currentAnimation == AnimationIds.BOSS_RUSH) {
                this.sprite.bottom += 50.0f;
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right -= 80.0f;
                } else {
                    this.sprite.left += 80.0f;
                }
            } else if (this.stage.currentAnimation == AnimationIds.BOSS_WALK) {
                this.sprite.left += 10.0f;
                this.sprite.right += 10.0f;
            }
        }
        // Variant 109 moves its box 20 forward in the attack loop and pulls its front edge in by
        // 30 in the alternate attack.
        if (variant == 109) {
            if (this.stage.currentAnimation == AnimationIds.BOSS_ATTACK_LOOP) {
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right += 20.0f;
                    this.sprite.left += 20.0f;
                } else {
                    this.sprite.left -= 20.0f;
                    this.sprite.right -= 20.0f;
                }
            }
        }
        if (variant == 109) {
            if (this.stage.currentAnimation == AnimationIds.BOSS_ATTACK_ALT) {
                if (!this.rootBone.getSkeleton().getFlipX()) {
                    this.sprite.right -= 30.0f;
                } else {
                    this.sprite.left += 30.0f;
                }
            }
        }
    }

    // While hurt, slides back from the hit point unless that would leave the ground or run into a wall.
    private void backOffFromEdge(int dx) {
        // When flipped, the probe is on the right side at half the sprite width, matching the
        // slide toward startX + 80. The ground probe sits 24 below the feet and the trigger probe
        // 24 above them.
        if (this.rootBone.getSkeleton().getFlipX()) {
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x + ((this.sprite.width() * 50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + 24.0f, true) != null && GamePlayView.tileMap.getTriggerCell(this.position.x + ((this.sprite.width() * 50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + -24.0f, true) == null) {
                this.position.x = MathTables.lerp(this.position.x, this.startX + 80.0f, 0.5f);
            }
        } else if (GamePlayView.tileMap.getCellAtFloat(this.position.x + ((this.sprite.width() * -50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + 24.0f, true) != null && GamePlayView.tileMap.getTriggerCell(this.position.x + ((this.sprite.width() * -50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + -24.0f, true) == null) {
            this.position.x = MathTables.lerp(this.position.x, this.startX - 80.0f, 0.5f);
        }
    }

    /**
     * Shifts normalFrame.y by drawOffsetY only while the skeleton updates, so the pose is drawn
     * offset but hit tests still see the unshifted frame.
     */
    private void updateAnimation() {
        this.normalFrame.y += this.drawOffsetY;
        this.stage.update();
        this.normalFrame.y -= this.drawOffsetY;
    }

    /**
     * Converts the world position to screen space; hitbox, range and facing checks all compare
     * screen-space frames.
     */
    private void syncHitbox() {
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
    }

    /**
     * While blinking, one draw call in six skips the body but still draws the health bar; the
     * blink ends after 126 calls.
     */
    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {
        if (this.isBlinking) {
            this.blinkTimer++;
            if (this.blinkTimer > 125) {
                this.isBlinking = false;
                this.blinkTimer = 0;
                this.blinkFrame = 0;
                this.world.draw(spriteBatch);
                return;
            }
            // blinkFrame goes from 1 to 5 with the body drawn, and on the 6th call it resets to 0
            // and the body is skipped.
            this.blinkFrame++;
            if (this.blinkFrame > 5) {
                this.blinkFrame = 0;
                this.world.draw(spriteBatch);
                return;
            }
        }
        this.sprite.draw(spriteBatch);
        SpineAnimation.draw(spriteBatch, this.stage.animation.skeleton);
        this.world.draw(spriteBatch);
    }

    /**
     * Slot 0 is cast to Player and receives the contact unless the boss is dead or hurt; returning
     * false leaves any further collision handling to the caller.
     */
    @Override
    public boolean collidesWith(ActorBase other) {
        if (other.slotIndex == 0 && !defeated && this.stage.currentAnimation != AnimationIds.BOSS_HURT) {
            ((Player) other).onBossContact(this);
        }
        return false;
    }

    /**
     * The first block is skipped only when the boss stands with isAttacking set. Even then, the
     * repeat counters below still run for their matching ids.
     */
    @Override
    public void onEvent(int animId) {
        if (!isWindingUp() || !this.isAttacking) {
            if (animId == AnimationIds.BOSS_ENTER) {
                this.stage.setAnimation(AnimationIds.BOSS_ENTER_LOOP, false, -1);
                this.attackPending = false;
            } else if (isAttackingState()) {
                startIdle();
                this.attackCooldown = 0;
            } else if (isDeadState()) {
                GamePlayView.currentView.restartAfterDeath();
            } else if (animId == AnimationIds.BOSS_RUSH_START) {
                if (variant == 104) {
                    this.stage.setAnimation(AnimationIds.BOSS_RUSH, false, 1);
                } else if (variant == 102) {
                    this.stage.setAnimation(AnimationIds.BOSS_RUSH, false, 1);
                } else if (variant == 108) {
                    return;
                } else {
                    this.stage.setAnimation(AnimationIds.BOSS_RUSH, false, -1);
                    if (variant == 101 || variant == 103) {
                        SoundManager.playSound(AnimationIds.BOSS_ATTACK_03);
                    }
                }
            } else if (animId == AnimationIds.BOSS_RUSH_END) {
                startIdle();
            } else if (animId == AnimationIds.BOSS_HURT) {
                if (variant == 104 || variant == 106) {
                    this.stage.setAnimation(AnimationIds.BOSS_ATTACK_ALT, false, 1);
                } else if (variant == 108) {
                    this.stage.setAnimation(AnimationIds.BOSS_RUSH, true, 1);
                    SoundManager.playSound(AnimationIds.BOSS_ATTACK_03);
                } else if (variant == 109) {
                    this.stage.setAnimation(AnimationIds.BOSS_ATTACK_LOOP, true, 1);
                } else {
                    this.stage.setAnimation(AnimationIds.BOSS_RUSH_START, false, 1);
                }
                if (variant == 102 || variant == 101) {
                    if (this.normalFrame.x > GamePlayView.player.normalFrame.x) {
                        this.rootBone.getSkeleton().setFlipX(true);
                    } else {
                        this.rootBone.getSkeleton().setFlipX(false);
                    }
                }
            }
        }
        // Replays the rush until the count reaches 3 for 102 or 10 for 108, then ends the cycle
        // and clears the count. For example, with 102 the counts 1 and 2 replay and count 3 ends
        // the cycle.
        if (animId == AnimationIds.BOSS_RUSH && (variant == 102 || variant == 108)) {
            this.animationCycleCount++;
            Log2.info("animationCycleCounter: " + this.animationCycleCount);
            boolean canStartReRaid = this.animationCycleCount < 3 && variant != 108;
            if (canStartReRaid) {
                this.stage.setAnimation(AnimationIds.BOSS_RUSH, true, 1);
            } else if (this.animationCycleCount < 10 && variant == 108) {
                this.stage.setAnimation(AnimationIds.BOSS_RUSH, true, 1);
            } else {
                endAttackCycle();
                this.animationCycleCount = 0;
            }
        }
        // Variant 109 replays its attack loop in the same way, ending the cycle on the third
        // count.
        if (animId == AnimationIds.BOSS_ATTACK_LOOP && variant == 109) {
            this.animationCycleCount++;
            Log2.info("animationCycleCounter: " + this.animationCycleCount);
            boolean canStartReRaid2 = this.animationCycleCount < 3;
            if (canStartReRaid2) {
                this.stage.setAnimation(AnimationIds.BOSS_ATTACK_LOOP, true, 1);
            } else {
                endAttackCycle();
                this.animationCycleCount = 0;
            }
        }
    }

    /**
     * Event ids 11 and 22 open and close a smash or lunge window for some variants, while 1, 2 and
     * 50 apply to every variant.
     */
    @Override
    public void onEvent(int animId, float time, String eventType) {
        if (variant == 105 || variant == 106 || variant == 107) {
            if (animId == 11) {
                this.isSmashing = true;
            } else if (animId == 22) {
                this.isSmashing = false;
                // The attack sound is skipped if the window closes while the rush-start animation
                // is still playing.
                if (this.stage.currentAnimation != AnimationIds.BOSS_RUSH_START) {
                    SoundManager.playSound(AnimationIds.BOSS_ATTACK_03);
                    Log2.info("Boss Attack 4");
                }
                if (variant == 106) {
                    onSmackAttack();
                }
            }
        }
        // For variant 108, opening the lunge also hits the player directly, shakes the screen,
        // vibrates and starts a sound that is stopped when the window closes.
        if (animId == 11 && (variant == 109 || variant == 108)) {
            this.isLunging = true;
            if (variant == 108) {
                GameManager.soundManager.shake(320, 30.0f);
                GamePlayView.player.onBossHit(this);
                PlatformService.vibrate(250);
                SoundManager.playSound(AnimationIds.BOSS_ATTACK_02);
            }
        } else if (animId == 22 && (variant == 109 || variant == 108)) {
            this.isLunging = false;
            if (variant == 108) {
                SoundManager.stopSound(AnimationIds.BOSS_ATTACK_02);
            }
        }
        if (animId == 1) {
            this.isLunging = true;
        } else if (animId == 2) {
            this.isLunging = false;
        }
        if (animId == 50) {
            Log2.info(" Event ELLY_SMACK_ATTACK");
            onSmackAttack();
        }
    }

    /**
     * Hits count only when the boss is not blinking, not defeated, and not rushing, jumping or in
     * an alternate or looping attack; the blink that follows a hit blocks repeat hits for its
     * duration.
     */
    public void onHitByPlayer() {
        if (!this.isBlinking && !defeated && this.stage.currentAnimation != AnimationIds.BOSS_RUSH && this.stage.currentAnimation != AnimationIds.BOSS_RUSH_START && this.stage.currentAnimation != AnimationIds.BOSS_JUMP && this.stage.currentAnimation != AnimationIds.BOSS_ATTACK_ALT && this.stage.currentAnimation != AnimationIds.BOSS_ATTACK_LOOP) {
            SoundManager.playSound(AnimationIds.HIT_BOSS_EFFECT);
            // A player who is not attacking bounces up and away: -10 on x when its skeleton is
            // flipped, otherwise 8.
            if (!GamePlayView.player.isAttacking()) {
                GamePlayView.player.velocity.y = -10.0f;
                if (GamePlayView.player.skeletonRoot.getSkeleton().getFlipX()) {
                    GamePlayView.player.velocity.x = -10.0f;
                } else {
                    GamePlayView.player.velocity.x = 8.0f;
                }
            }
            // Double damage removes 2 units, so a boss with 10 units falls after five such hits
            // instead of ten.
            if (Player.doubleDamage) {
                this.world.maxUnits -= 2;
            } else {
                this.world.maxUnits--;
            }
            if (this.world.maxUnits <= 0) {
                dieAndDropFlowers();
            } else {
                // Records the hit point so backOffFromEdge slides back from it during the hurt
                // animation.
                this.startX = this.position.x;
                this.stage.setAnimation(AnimationIds.BOSS_HURT, false, 1);
            }
            this.isBlinking = true;
            this.blinkTimer = 0;
            this.blinkFrame = 0;
        }
    }

    /**
     * Dispatches on the current animation: standing counts toward walking again, walking chases,
     * attacking adds cooldown, dying does nothing, and jumping applies gravity.
     */
    void updateState() {
        if (isWindingUp() && !this.isAttacking) {
            updateIdle();
        } else if (isIdleState()) {
            updateChase();
        } else if (isAttackingState()) {
            updateCooldown();
        } else if (isDeadState()) {
            updateEmpty();
        } else if (isJumpingState()) {
            updateAirborne();
        }
        // Rush movement runs on top of the state behaviour. Variant 101 triples speed in the flip
        // direction, 108 uses 2.3 times the signed speed, 102 and 104 do not move here, and all
        // others use 3 times the signed speed.
        if (this.stage.currentAnimation == AnimationIds.BOSS_RUSH && variant != 104) {
            if (variant == 101) {
                if (this.rootBone.getSkeleton().getFlipX()) {
                    moveAndCheckScreenEdges(-(Math.abs(this.moveSpeed) * 3.0f));
                } else {
                    moveAndCheckScreenEdges(Math.abs(this.moveSpeed) * 3.0f);
                }
            } else if (variant == 108) {
                moveAndCheckScreenEdges(this.moveSpeed * 2.3f);
            } else if (variant != 102) {
                moveAndCheckScreenEdges(this.moveSpeed * 3.0f);
            }
        }
    }

    /**
     * Nothing is decided while the player is hurt, so the boss does not pile extra attacks onto a
     * stunned player.
     */
    private void updateAttackDecision() {
        if (!GamePlayView.player.isHurt()) {
            // isAttacking stays true only for the frame in which an attack starts; on later frames
            // this else branch clears it. For variant 101, startAttack sets no animation and only
            // resets the cooldown.
            if (!isAttackingState() && !isJumpingState() && this.stage.currentAnimation != AnimationIds.BOSS_RUSH_END && this.stage.currentAnimation != AnimationIds.BOSS_RUSH && this.stage.currentAnimation != AnimationIds.BOSS_RUSH_START && this.stage.currentAnimation != AnimationIds.BOSS_HURT && !isDeadState() && MathTables.manhattanDistance(GamePlayView.player.normalFrame, this.normalFrame) < this.detectRange && isAttackReady() && isPlayerInFront()) {
                Log2.info("Attackkkkkkkkkkkkkkkkkkkkkkk");
                this.isAttacking = true;
                startAttack();
            } else {
                this.isAttacking = false;
            }
            // A jump needs the player level and in range horizontally but not in front, which,
            // combined with isPlayerInJumpRange, means the player's y is at or below
            // sprite.bottom. Since y grows downward here (jumps use negative velocity), that puts
            // the player above the boss.
            if (!isAttackingState() && isJumpReady() && !isJumpingState() && !isDeadState() && GamePlayView.player.hitFrame.y > 0.0f && !GamePlayView.player.isAirborne() && isPlayerInJumpRange() && !isPlayerInFront() && this.stage.currentAnimation != AnimationIds.BOSS_RUSH && this.stage.currentAnimation != AnimationIds.BOSS_RUSH_START && !GamePlayView.player.isJumping()) {
                startJump();
            }
        }
    }

    /**
     * True when the player's screen y lies strictly between sprite.bottom and sprite.top.
     */
    private boolean isPlayerInFront() {
        return GamePlayView.player.normalFrame.y > this.sprite.bottom && GamePlayView.player.normalFrame.y < this.sprite.top;
    }

    private boolean isPlayerInJumpRange() {
        return GamePlayView.player.normalFrame.x > this.normalFrame.x - this.attackRangeX && GamePlayView.player.normalFrame.x < this.normalFrame.x + this.attackRangeX && GamePlayView.player.normalFrame.y < this.sprite.top;
    }

    private boolean isAttackReady() {
        return this.attackCooldown > 187;
    }

    private boolean isJumpReady() {
        return this.jumpCooldown > 218;
    }

    /**
     * Switches to the standing animation and resets the ledge-turn count. It turns toward the
     * player only if the player is more than 40 pixels away in world x, otherwise it keeps its
     * current facing.
     */
    private void stopAndFacePlayer() {
        this.stage.setAnimation(AnimationIds.BOSS_STAND, false, -1);
        this.wallHitCount = 0;
        // Two stage updates pose the new animation before the sprite rect is rebuilt from it.
        this.stage.update();
        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX > this.position.x + 40.0f) {
            this.rootBone.getSkeleton().setFlipX(false);
        } else if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < this.position.x - 40.0f) {
            this.rootBone.getSkeleton().setFlipX(true);
        }
        this.isLunging = false;
    }

    /**
     * Variants other than 104, 108 and 109 play a rush-end animation and turn toward the player
     * with an 8-pixel dead zone; 102 keeps its facing. The three excluded variants go straight
     * back to walking.
     */
    private void endAttackCycle() {
        SoundManager.stopSound(AnimationIds.BOSS_ATTACK_03);
        if (variant != 104 && variant != 108 && variant != 109) {
            this.stage.setAnimation(AnimationIds.BOSS_RUSH_END, false, 1);
            this.wallHits = 0;
            this.stage.update();
            this.stage.update();
            this.sprite.setFromEntity(this, this.priority, this.renderLayer);
            if (variant != 102) {
                if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX > this.position.x + 8.0f) {
                    this.rootBone.getSkeleton().setFlipX(false);
                } else if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < this.position.x - 8.0f) {
                    this.rootBone.getSkeleton().setFlipX(true);
                }
            }
        } else {
            this.wallHits = 0;
            this.stage.update();
            this.stage.update();
            this.sprite.setFromEntity(this, this.priority, this.renderLayer);
            startIdle();
        }
        this.isLunging = false;
    }

    /**
     * Walking is the idle state, so this also counts as recovery from attacks, landings and
     * standing; it clears the stand timer and closes any lunge.
     */
    private void startIdle() {
        this.stage.setAnimation(AnimationIds.BOSS_WALK, false, -1);
        facePlayerSide();
        this.idleTimer = 0;
        this.isLunging = false;
    }

    /**
     * Within 40 pixels of the player in world x, the boss keeps its current facing.
     */
    private void facePlayerSide() {
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX > this.position.x + 40.0f) {
            faceRight();
        } else if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < this.position.x - 40.0f) {
            faceLeft();
        }
    }

    /**
     * Variants 104 and 109 use the alternate attack, 101 sets none, and all others play the
     * standard attack.
     */
    private void startAttack() {
        if (variant != 104 && variant != 109) {
            if (variant != 101) {
                this.stage.setAnimation(AnimationIds.BOSS_ATTACK, false, 1);
                Log2.info("Boss Attack 3");
            }
        } else {
            this.stage.setAnimation(AnimationIds.BOSS_ATTACK_ALT, false, 1);
        }
        this.attackCooldown = 0;
    }

    /**
     * Health is forced to 0 and speed to 0, so the dead boss neither moves nor shows leftover
     * health.
     */
    private void dieAndDropFlowers() {
        this.world.maxUnits = 0;
        this.moveSpeed = 0.0f;
        this.stage.setAnimation(AnimationIds.BOSS_DIE, false, 1);
        // The reward is one entry of BossSequence.bossPoints, chosen by an index from
        // PlatformService.randomBelow(length).
        int flowers = BossSequence.bossPoints[PlatformService.randomBelow(BossSequence.bossPoints.length)];
        Wallet.addFruits(flowers);
        // The reward text appears 50 pixels left of the player's screen position and half the
        // player's height above it.
        Wallet.showBlueText("+" + flowers + " Flowers", new Vector32(GamePlayView.player.normalFrame.x + (-50.0f), GamePlayView.player.normalFrame.y + (-(GamePlayView.player.sprite.height() / 2.0f))));
        defeated = true;
    }

    // Picks the jump impulse from how many 48-pixel tiles lie between boss and player.
    private void startJump() {
        this.stage.setAnimation(AnimationIds.BOSS_JUMP, false, 1);
        // Vertical gap between the boss and the player in world space. For example, a gap of 250
        // gives tileGap of about 5.2, which selects -13.
        float distance = Math.abs(this.position.y - (GamePlayView.player.normalFrame.y + GamePlayView.tileMap.cameraY));
        float tileGap = distance / 48.0f;
        Log2.info("setJumpAttackState player state: " + MathTables.getStringById(GamePlayView.player.stage.currentAnimation));
        // Gaps from 5 to 9 tiles get -13, gaps of 4 or more (including above 9) get -12, and
        // anything smaller gets -9. For example, a gap of 10.4 tiles falls through to -12.
        if (tileGap >= 5.0f && tileGap <= 9.0f) {
            this.velocity.y = -13.0f;
        } else if (tileGap >= 4.0f) {
            this.velocity.y = -12.0f;
        } else if (tileGap >= 3.0f) {
            this.velocity.y = -9.0f;
        } else {
            this.velocity.y = -9.0f;
        }
        // Jumps use a gravity of 0.4 instead of the 0.5 set at spawn, and it stays at 0.4
        // afterwards.
        this.gravity.y = 0.4f;
        this.jumpCooldown = 0;
    }

    private boolean isWindingUp() {
        return this.stage.currentAnimation == AnimationIds.BOSS_STAND;
    }

    private boolean isIdleState() {
        return this.stage.currentAnimation == AnimationIds.BOSS_WALK;
    }

    /**
     * All three attack animations count as attacking, which pauses cooldown recovery in update and
     * blocks a new attack or jump.
     */
    private boolean isAttackingState() {
        return this.stage.currentAnimation == AnimationIds.BOSS_ATTACK || this.stage.currentAnimation == AnimationIds.BOSS_ATTACK_ALT || this.stage.currentAnimation == AnimationIds.BOSS_ATTACK_LOOP;
    }

    private boolean isDeadState() {
        return this.stage.currentAnimation == AnimationIds.BOSS_DIE;
    }

    private boolean isJumpingState() {
        return this.stage.currentAnimation == AnimationIds.BOSS_JUMP;
    }

    /**
     * After 126 frames of standing, the boss resumes walking.
     */
    private void updateIdle() {
        this.idleTimer++;
        if (this.idleTimer > 125) {
            startIdle();
        }
    }

    private void updateChase() {
        moveHorizontally(this.moveSpeed);
        this.jumpTimer++;
        if (this.jumpTimer > 93) {
            facePlayerSide();
            this.jumpTimer = 0;
        }
    }

    private void updateCooldown() {
        this.attackCooldown++;
    }

    private void updateEmpty() {
    }

    /**
     * Falling speed is capped at 12 per frame, which keeps the single probe below the feet from
     * stepping over a thin tile.
     */
    private void updateAirborne() {
        this.velocity.y += this.gravity.y;
        if (this.velocity.y > 12.0f) {
            this.velocity.y = 12.0f;
        }
        this.position.y += this.velocity.y;
        // Probes the cell at the feet; a hit snaps the boss on top of it by adding cameraY,
        // because the returned position is in screen space.
        TileInfo2 blocker = GamePlayView.tileMap.getCellAtFloat(this.position.x, this.position.y + (this.sprite.height() / 2.0f), true);
        if (blocker != null) {
            Log2.info("Standing on " + blocker);
            // Landing ends the jump, and the boss stands facing the player with its jump cooldown
            // restarted.
            this.position.y = (blocker.position.y + GamePlayView.tileMap.cameraY) - (this.sprite.height() / 2.0f);
            stopAndFacePlayer();
            this.jumpCooldown = 0;
        }
    }

    // Walks and turns around at ledges or walls; after three turns the boss stops.
    private void moveHorizontally(float dx) {
        // The probes sit half a sprite width ahead of the centre in the direction of travel: no
        // ground cell 24 below the feet means a ledge, and a trigger cell 24 above the feet means
        // a wall.
        if (dx > 0.0f) {
            this.position.x += dx;
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x + ((this.sprite.width() * 50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + 24.0f, true) == null) {
                this.wallHitCount++;
                if (this.wallHitCount >= 3) {
                    stopAndFacePlayer();
                } else {
                    faceLeft();
                }
            } else if (GamePlayView.tileMap.getTriggerCell(this.position.x + ((this.sprite.width() * 50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + -24.0f, true) != null) {
                this.wallHitCount++;
                if (this.wallHitCount >= 3) {
                    stopAndFacePlayer();
                } else {
                    faceLeft();
                }
            }
        } else {
            this.position.x += dx;
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x + ((this.sprite.width() * -50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + 24.0f, true) == null) {
                this.wallHitCount++;
                if (this.wallHitCount >= 3) {
                    stopAndFacePlayer();
                } else {
                    faceRight();
                }
            } else if (GamePlayView.tileMap.getTriggerCell(this.position.x + ((this.sprite.width() * -50.0f) / 100.0f), this.position.y + (this.sprite.height() / 2.0f) + -24.0f, true) != null) {
                this.wallHitCount++;
                if (this.wallHitCount >= 3) {
                    stopAndFacePlayer();
                } else {
                    faceRight();
                }
            }
        }
    }

    /**
     * Screen-edge bounce used during rushes; normalFrame.x is compared against half the skeleton
     * width on the left and 800 minus that on the right.
     */
    private void moveAndCheckScreenEdges(float dx) {
        if (dx > 0.0f) {
            // Variants 105 and 107 only advance while smashing, but the edge test still runs on
            // every frame.
            if (variant == 105 || variant == 107) {
                if (this.isSmashing) {
                    this.position.x += dx;
                }
            } else {
                this.position.x += dx;
            }
            if (this.normalFrame.x > 800 - (this.stage.getWidth() / 2)) {
                this.wallHits++;
                // A hit on the third edge ends the rush; earlier hits only reverse its direction.
                if (this.wallHits >= 3) {
                    endAttackCycle();
                } else {
                    faceLeft();
                }
            }
        } else {
            if (variant == 105 || variant == 107) {
                if (this.isSmashing) {
                    this.position.x += dx;
                }
            } else {
                this.position.x += dx;
            }
            if (this.normalFrame.x < this.stage.getWidth() / 2) {
                this.wallHits++;
                if (this.wallHits >= 3) {
                    endAttackCycle();
                } else {
                    faceRight();
                }
            }
        }
    }

    /**
     * Facing is changed by both the moveSpeed sign and the skeleton flip, so moves that use the
     * signed speed reverse as soon as the boss turns.
     */
    private void faceLeft() {
        this.moveSpeed = -Math.abs(this.moveSpeed);
        this.rootBone.getSkeleton().setFlipX(true);
    }

    private void faceRight() {
        this.moveSpeed = Math.abs(this.moveSpeed);
        this.rootBone.getSkeleton().setFlipX(false);
    }

    /**
     * Hits the player directly, with sound, screen shake and vibration, and without a hitbox
     * overlap test.
     */
    private void onSmackAttack() {
        SoundManager.playSound(AnimationIds.BOSS_ATTACK_03);
        GamePlayView.player.onBossHit(this);
        GameManager.soundManager.shake(320, 30.0f);
        PlatformService.vibrate(250);
    }
}
