/*
 * Runs several patrolling enemy kinds chosen by slotIndex, plus a chaser that spawn creates with
 * slot 12000. setup picks the animation, health, hurt and die ids and a starting speed toward the
 * player, places the body in world space and adds it to the current view. spawn instead places the
 * chaser directly in screen coordinates with a limit x and a target x. On update, ordinary slots
 * move in world space and derive normalFrame from the camera. The chaser runs a four-state machine
 * in screen space until the view reports chaseOver. Spine events drive charging for slots 183 and
 * 344.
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
import com.taltavik.AdventureIsland.TileInfo;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;

public class PatrolEnemy2 extends ActorBase
{
    Vector32 position;
    Bone bone;

    /**
     * Signed horizontal speed. Its sign is the travel direction, and a magnitude of exactly 4
     * marks a charge, which update uses to move the rect.
     */
    float speed;
    Vector32 swayOffset;
    Vector32 bobOffset;
    Vector32 acceleration;

    public boolean knockedBack;
    public int hurtAnimId;
    public int dieAnimId;
    float patrolLeft;
    float patrolRight;
    /**
     * Screen x the chaser eases back to in RETURN; limitX below is the clamp for ATTACK. spawn
     * sets both.
     */
    float targetX;
    float limitX;

    /**
     * Holds one of the STATE_ values. It starts at 0, which no case handles, so in this class the
     * chaser begins moving only when viewState 202 sets APPROACH.
     */
    int state;
    /**
     * Read by patrolOnGround before snapToGround runs, so it holds the previous frame's result. It
     * lets a walker carry on over a missing cell while a platform holds it.
     */
    boolean onGround;
    /**
     * True when travel is toward lower x: computeDirectionSpeed pairs it with a negative speed,
     * and update flips the skeleton on X only when it is false.
     */
    private boolean facingRight;
    final int STATE_IDLE = 9001;
    final int STATE_APPROACH = 9002;
    final int STATE_ATTACK = 9003;
    final int STATE_RETURN = 9004;
    int idleTimer;
    float detectRange;

    public PatrolEnemy2() {
        idleTimer = 0;
        detectRange = 80.0f;
    }

    /**
     * Call order matters. initSkeleton creates stage and bone and picks the speed, and
     * initCollider makes the rect. setPositionAndBounds reads both before the actor is added to
     * the view.
     */
    public void setup(int i, float f, float f2) {
        this.slotIndex = i;
        this.normalFrame = new Vector32();
        this.hitFrame = new Vector32();
        initSkeleton(f);
        initCollider();
        setPositionAndBounds(f,f2);

        swayOffset = new Vector32();
        bobOffset = new Vector32();

        this.acceleration = new Vector32();

        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);

        GamePlayView.currentView.addActor(this);
    }

    /**
     * Sets up the chaser with 5 health in screen coordinates, with z setting the X flip and the
     * side. With n from randomBelow(4), z true gives limitX -f3 and targetX n*24; otherwise limitX
     * is 800 + f3 and targetX is 800 - n*24. For n = 2 and f3 = 100, that gives 48 and -100, or
     * 752 and 900.
     */
    public void spawn(float f, float f2, float f3, boolean z) {
        this.slotIndex = 12000;

        this.normalFrame = new Vector32();
        this.hitFrame = new Vector32();
        this.acceleration = new Vector32();

        // No slot branch in initSkeleton matches 12000, so health is assigned here and hurtAnimId
        // and dieAnimId are not assigned for the chaser.
        initSkeleton(f);

        this.priority = -20;
        this.sprite = new Rect(this, this.priority, this.renderLayer);

        this.world = new HealthBar(this, 5);
        this.normalFrame.x = f;
        this.normalFrame.y = f2;
        if (GamePlayView.worldNumber == 4) {
            this.stage.setAnimation(AnimationIds.ENEMY_359_MOVE, false, -1);
        } else {
            this.stage.setAnimation(AnimationIds.ENEMY_351_MOVE, false, -1);
        }
        this.bone.getSkeleton().setFlipX(z);
        if (z) {
            this.limitX = (-f3);
            this.targetX = (PlatformService.randomBelow(4) * 48.0f) / 2.0f;
        } else {
            this.limitX = 800.0f + f3;
            this.targetX = 800.0f - ((PlatformService.randomBelow(4) * 48.0f) / 2.0f);
        }
    }

    /**
     * Each known slot gets its move animation, a HealthBar size and its hurt and die ids. Speed is
     * computed last because computeDirectionSpeed reads the animation just set.
     */
    private void initSkeleton(float f) {
        SpineAnimation animation = new SpineAnimation(this, Assets.PATROL_ENEMY_ATLAS, Assets.PATROL_ENEMY_SKELETON);
        this.stage = new PromoSpineState(this, animation);
        this.bone = animation.skeleton.getRootBone();
        if (this.slotIndex == 183) {
            this.stage.setAnimation(AnimationIds.ENEMY_183_MOVE, false, -1);
            this.world = new HealthBar(this, 5);
            this.hurtAnimId = MathTables.registerString("hurt");
            this.dieAnimId = MathTables.registerString("die");
        } else if (this.slotIndex == 184) {
            this.stage.setAnimation(AnimationIds.ENEMY_184_MOVE, false, -1);
            this.world = new HealthBar(this, 3);
            this.hurtAnimId = MathTables.registerString("hurt");
            this.dieAnimId = MathTables.registerString("die");
        } else if (this.slotIndex == 344) {
            this.stage.setAnimation(AnimationIds.ENEMY_344_MOVE, false, -1);
            this.world = new HealthBar(this, 6);
            this.hurtAnimId = MathTables.registerString("hurt");
            this.dieAnimId = MathTables.registerString("die");
        } else if (this.slotIndex == 320) {
            this.stage.setAnimation(AnimationIds.ENEMY_320_MOVE, false, -1);
            this.world = new HealthBar(this, 4);
            this.hurtAnimId = MathTables.registerString("hurt");
            this.dieAnimId = MathTables.registerString("die");
        } else if (this.slotIndex == 359) {
            this.stage.setAnimation(AnimationIds.ENEMY_359_MOVE, false, -1);
            this.world = new HealthBar(this, 3);
            this.hurtAnimId = MathTables.registerString("flyingHurt");
            this.dieAnimId = MathTables.registerString("die");
        } else if (this.slotIndex == 351) {
            this.stage.setAnimation(AnimationIds.ENEMY_351_MOVE, false, -1);
            this.world = new HealthBar(this, 4);
            this.hurtAnimId = MathTables.registerString("flyingHurt");
            this.dieAnimId = MathTables.registerString("die");
        }
        this.speed = computeDirectionSpeed(f);
    }

    /**
     * Compares the player's world x with f; a player to the left gives facingRight true and a
     * negative speed. Magnitudes are 1.5 for 359 and 351, 2.0 for the 183 and 344 move animations,
     * and 0.8 otherwise. For example, slot 184 with the player to its right gets +0.8.
     */
    private float computeDirectionSpeed(float f) {
        float f2;
        if (this.slotIndex == 359 || this.slotIndex == 351) {
            if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < f) {
                this.facingRight = true;
            } else {
                this.facingRight = false;
            }
            if (this.facingRight) {
                f2 = -1.5f;
            } else {
                f2 = 1.5f;
            }
        } else {
            if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < f) {
                this.facingRight = true;
            } else {
                this.facingRight = false;
            }
            if (this.stage.currentAnimation == AnimationIds.ENEMY_183_MOVE || this.stage.currentAnimation == AnimationIds.ENEMY_344_MOVE) {
                if (this.facingRight) {
                    f2 = -2.0f;
                } else {
                    f2 = 2.0f;
                }
            } else if (this.facingRight) {
                f2 = -0.8f;
            } else {
                f2 = 0.8f;
            }
        }
        return f2;
    }

    private void initCollider() {
        this.renderLayer = 0;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
    }

    /**
     * The skeleton is posed before the rect is fitted because position.y uses the rect height. The
     * bounds f ± 144 sit 168 below and 120 above position.x (f + 24). For f = 480, that is 336 to
     * 624 with position.x at 504.
     */
    private void setPositionAndBounds(float f, float f2) {
        this.stage.update();
        this.stage.update();
        this.stage.update();
        this.sprite.setFromEntity(this, this.priority, this.renderLayer);
        this.position = new Vector32();
        this.position.x = 24.0f + f;
        this.position.y = 48.0f + f2 - (this.sprite.height() / 2.0f);
        this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
        this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
        this.stage.update();
        this.patrolLeft = f - 144.0f;
        this.patrolRight = f + 144.0f;
    }

    @Override
    public void update() {
        boolean z = true;
        // Ordinary slots always take this branch; the chaser takes it only once the view reports
        // chaseOver.
        if (this.slotIndex != 12000 || GamePlayView.currentView.chaseOver) {
            this.world.update();
            applyAcceleration();
            this.position.x += this.hitFrame.x;
            this.position.y += this.hitFrame.y;
            if (this.slotIndex == 359 || this.slotIndex == 351) {
                patrolHorizontal();
            } else {
                patrolOnGround();
            }
            if (this.slotIndex != 359 && this.slotIndex != 351) {
                snapToGround();
            }
            this.normalFrame.x = this.position.x - GamePlayView.tileMap.cameraX;
            this.normalFrame.y = this.position.y - GamePlayView.tileMap.cameraY;
            if (this.stage.currentAnimation == this.dieAnimId && this.normalFrame.y - this.sprite.height() > 480.0f) {
                ObjectManager.objectRemoved = true;
            }
            despawnIfOutOfBounds();
            if (HorsyBoss.defeated && this.stage.currentAnimation != AnimationIds.DIE) {
                die();
            }
            // The flip is reapplied every frame from facingRight, so the movement routines only
            // set that flag. It stops changing while the DIE animation plays.
            if (this.stage.currentAnimation != AnimationIds.DIE) {
                Bone bone = this.bone;
                if (this.facingRight) {
                    z = false;
                }
                bone.getSkeleton().setFlipX(z);
            }
            this.stage.update();
            this.sprite.setFromEntity(this, this.priority, this.renderLayer);
            // A speed of exactly 4 is the charge from event 1; while it lasts, the rect's bottom
            // is moved by half its height.
            if (Math.abs(this.speed) == 4.0f) {
                this.sprite.bottom += this.sprite.height() / 2.0f;
                return;
            }
            return;
        }
        // chaser spawned with slot 12000 follows its own state machine until the chase is over
        updateState();
        this.stage.update();
        this.sprite.setFromEntity(this, this.priority,this.renderLayer );
    }

    /**
     * Looks up a TileInfo at the frame x just past the rect top. Finding one puts the enemy on
     * layer -10 and marks it grounded. y is snapped only for tile id 10 when the top is less than
     * the occupant's bottom plus 10, or for tile id 1 when the top plus 5 exceeds it. The snapped
     * value converts that screen edge back to world y with cameraY plus 3.
     */
    private void snapToGround() {
        if (this.stage.currentAnimation != AnimationIds.DIE) {
            this.sprite.setFromEntity(this, this.priority, this.renderLayer);
            TileInfo tileInfo = ObjectManager.findPickupAt((int)this.normalFrame.x, (int) this.sprite.top + 5);
            this.onGround = false;
            if (tileInfo != null) {
                this.renderLayer = -10;
                if ((this.sprite.top < tileInfo.occupant.sprite.bottom + 10.0f && tileInfo.tileId == 10) || (this.sprite.top + 5.0f > tileInfo.occupant.sprite.bottom && tileInfo.tileId == 1)) {
                    this.position.y = (tileInfo.occupant.sprite.bottom - (this.sprite.height() / 2.0f)) + GamePlayView.tileMap.cameraY + 3.0f;
                }
                this.onGround = true;
            }
        }
    }

    private void patrolHorizontal() {
        if (this.speed > 0.0f) {
            this.position.x += this.speed;
            if (this.position.x > this.patrolRight) {
                this.speed = -this.speed;
                this.facingRight = true;
            }
        } else {
            this.position.x += this.speed;
            if (this.position.x < this.patrolLeft) {
                this.speed = Math.abs(this.speed);
                this.facingRight = false;
            }
        }
    }

    /**
     * Skipped while the hurt animation plays, so a hit pauses the walk. A side turns back on a
     * trigger cell at body height ahead. It also turns when no cell lies 24 units beyond half the
     * rect height ahead and no platform was found last frame.
     */
    private void patrolOnGround() {
        if (this.stage.currentAnimation != this.hurtAnimId) {
            if (this.speed > 0.0f) {
                this.position.x += this.speed;
                if ((GamePlayView.tileMap.getCellAtFloat(this.position.x + (this.sprite.width() / 2.0f), this.position.y + (this.sprite.height() / 2.0f) + 24.0f, true) == null && !this.onGround) || GamePlayView.tileMap.getTriggerCell(this.position.x + (this.sprite.width() / 2.0f), this.position.y, true) != null) {
                    this.speed = -this.speed;
                    this.facingRight = true;
                }
            } else if (this.speed < 0.0f) {
                this.position.x += this.speed;
                if ((GamePlayView.tileMap.getCellAtFloat(this.position.x - (this.sprite.width() / 2.0f), this.position.y + (this.sprite.height() / 2.0f) + 24.0f, true) == null && !this.onGround) || GamePlayView.tileMap.getTriggerCell(this.position.x - (this.sprite.width() / 2.0f), this.position.y, true) != null) {
                    this.speed = Math.abs(this.speed);
                    this.facingRight = false;
                }
            }
        }
    }

    /**
     * x is clamped to 4 only toward the side acceleration points to, and y is capped at 15 with no
     * lower bound. From die's -8 in steps of 0.5, the y impulse reaches 0 after 16 frames.
     */
    private void applyAcceleration() {

        if (this.acceleration.x > 0.0f) {
            this.hitFrame.x += this.acceleration.x;
            if (this.hitFrame.x > 4.0f) {
                this.hitFrame.x = 4.0f;
            }
        } else {
            this.hitFrame.x += this.acceleration.x;
            if (this.hitFrame.x < -4.0f) {
                this.hitFrame.x = -4.0f;
            }
        }
        this.hitFrame.y += this.acceleration.y;
        if (this.hitFrame.y > 15.0f) {
            this.hitFrame.y = 15.0f;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineAnimation.draw(polygonSpriteBatch, this.stage.animation.skeleton);
        this.sprite.draw(polygonSpriteBatch, this);
    }

    @Override
    public boolean collidesWith(ActorBase actorBase) {
        if (actorBase.slotIndex == 0 && this.stage.currentAnimation != AnimationIds.DIE) {
            if (((Player) actorBase).dinoActive) {
                die();
            } else if (this.slotIndex == 12000) {
                if (GamePlayView.currentView.movingRight) {
                    GamePlayView.currentView.scrollSpeed = 0.0f;
                    if (GamePlayView.player.isDino()) {
                        GamePlayView.player.removeDino();
                    }
                    GamePlayView.player.kill(-1.0f);
                } else if (GamePlayView.currentView.movingLeft) {
                    GamePlayView.currentView.scrollSpeed = 0.0f;
                    if (GamePlayView.player.isDino()) {
                        GamePlayView.player.removeDino();
                    }
                    GamePlayView.player.kill(1.0f);
                }
            } else {
                ((Player) actorBase).onEnemyContact(this);
            }
        }
        return false;
    }

    /**
     * Logs the remaining units, subtracts i, and either dies or plays the hurt animation once. In
     * that case the charge sound is stopped and obj is played. Calls at zero units do nothing.
     */
    public void takeDamage(Object obj, int i) {
        if (this.world.maxUnits > 0) {

            Log2.info("Punch HUrt healthBar.hp" +world.maxUnits);
            this.world.maxUnits -= i;

            if (this.world.maxUnits <= 0) {
                die();
            } else {
                this.stage.setAnimation(this.hurtAnimId, false, 1);
                SoundManager.stopSound(AnimationIds.CHARGE_SOUND);
                SoundManager.playSound(obj);
            }
        }
    }

    /**
     * enemyKilled is set on every call, but the chaser and a body already dying skip the rest.
     * Otherwise the body is pushed away from the player at 0.5 per frame and given a -8 y impulse,
     * and speed is zeroed so patrol movement stops.
     */
    public void die() {
        GamePlayView.enemyKilled = true;
        if (this.stage.currentAnimation != this.dieAnimId && this.slotIndex != 12000) {
            this.world.maxUnits = 0;
            if (GamePlayView.player.normalFrame.x < this.normalFrame.x) {
                this.acceleration.x = 0.5f;
            } else {
                this.acceleration.x = -0.5f;
            }
            this.acceleration.y = 0.5f;
            this.hitFrame.y = -8.0f;
            this.bone.getSkeleton().setFlipY(false);
            this.speed = 0.0f;
            this.stage.setAnimation(this.dieAnimId, false, -1);
            SoundManager.playSound(AnimationIds.DEATH_SOUND);
        }
    }

    @Override
    public void onEvent(int i) {
        if (i == this.hurtAnimId) {
            if (this.slotIndex == 183) {
                this.stage.setAnimation(AnimationIds.ENEMY_183_MOVE, false, -1);
            } else if (this.slotIndex == 184) {
                this.stage.setAnimation(AnimationIds.ENEMY_184_MOVE, false, -1);
            } else if (this.slotIndex == 344) {
                this.stage.setAnimation(AnimationIds.ENEMY_344_MOVE, false, -1);
            } else if (this.slotIndex == 320) {
                this.stage.setAnimation(AnimationIds.ENEMY_320_MOVE, false, -1);
            } else if (this.slotIndex == 359) {
                this.stage.setAnimation(AnimationIds.ENEMY_359_MOVE, false, -1);
            } else if (this.slotIndex == 351) {
                this.stage.setAnimation(AnimationIds.ENEMY_351_MOVE, false, -1);
            }
        }
    }

    /**
     * Charge timeline from Spine events, active only during the 183 and 344 move animations: 0
     * stops, 1 charges at 4 with the charge sound, and 2 slows to 2 and restores layer 0 after
     * snapToGround's -10. Because event 0 leaves speed unsigned, direction comes from facingRight.
     * For example, facingRight true gives -1 * 4 = -4, continuing toward lower x.
     */
    @Override
    public void onEvent(int i, float f, String str) {
        if (this.stage.currentAnimation == AnimationIds.ENEMY_183_MOVE || this.stage.currentAnimation == AnimationIds.ENEMY_344_MOVE) {
            switch (i) {
                case 0:
                    this.speed = 0.0f;
                    return;
                case 1:
                    this.knockedBack = true;
                    this.speed = (-getDirection()) * 4.0f;
                    SoundManager.playSound(AnimationIds.CHARGE_SOUND);
                    return;
                case 2:
                    this.knockedBack = false;
                    this.speed = (-getDirection()) * 2.0f;
                    SoundManager.stopSound(AnimationIds.CHARGE_SOUND);
                    this.renderLayer = 0;
                    return;
                default:
                    return;
            }
        }
    }

    public int getDirection() {
        return this.facingRight ? 1 : -1;
    }

    /**
     * In viewState 202, the chaser rides scrollStep in its flip direction at the player's height
     * and enters APPROACH. Otherwise, while the player is unhurt, scrolling stops once the player
     * passes x 0 (flipped) or 800 (unflipped). Between those limits the state machine runs, and
     * scrollSpeed becomes 5 unless the view moves right before the chase is over. A hurt player
     * during APPROACH switches the state to ATTACK.
     */
    private void updateState() {
        if (GamePlayView.viewState == 202) {
            if (this.bone.getSkeleton().getFlipX()) {
                this.normalFrame.x += GamePlayView.currentView.scrollStep;
            } else {
                this.normalFrame.x -= GamePlayView.currentView.scrollStep;
            }
            this.normalFrame.y = GamePlayView.player.normalFrame.y;
            this.state = 9002;
        } else if (!GamePlayView.player.isHurt()) {
            if (this.bone.getSkeleton().getFlipX() && GamePlayView.player.normalFrame.x < 0.0f) {
                GamePlayView.currentView.scrollSpeed = 0.0f;
            } else if (this.bone.getSkeleton().getFlipX() || GamePlayView.player.normalFrame.x <= 800.0f) {
                if (!GamePlayView.currentView.movingRight || GamePlayView.currentView.chaseOver) {
                    GamePlayView.currentView.scrollSpeed = 5.0f;
                }
                switch (this.state) {
                    case STATE_IDLE /*9001*/:
                        idleWait();
                        break;
                    case STATE_APPROACH /*9002*/:
                        chasePlayer();
                        break;
                    case STATE_ATTACK /*9003*/:
                        attackRun();
                        break;
                    case STATE_RETURN /*9004*/:
                        moveToPatrolPoint();
                        break;
                    default:
                        break;
                }
            } else {
                GamePlayView.currentView.scrollSpeed = 0.0f;
            }
        }
        if (this.state == 9002 && GamePlayView.player.isHurt()) {
            this.state = 9003;
        }
    }

    /**
     * Eases frame x toward targetX with MathTables.lerp at 0.01. The player-ahead check runs last,
     * so it overrides the switch to IDLE within 2 units.
     */
    private void moveToPatrolPoint() {
        this.normalFrame.x = MathTables.lerp(this.normalFrame.x, this.targetX, 0.01f);
        if (Math.abs(this.normalFrame.x - this.targetX) <= 2.0f) {
            this.state = 9001;
        }
        if (isPlayerAhead()) {
            this.state = 9002;
        }
    }

    /**
     * Creeps 0.7 per frame toward higher x when flipped and lower x otherwise, and drops to RETURN
     * as soon as the player is no longer ahead.
     */
    private void chasePlayer() {
        if (this.bone.getSkeleton().getFlipX()) {
            this.normalFrame.x += 0.7f;
        } else {
            this.normalFrame.x -= 0.7f;
        }
        if (!isPlayerAhead()) {
            this.state = 9004;
        }
    }

    /**
     * Backs off 1 per frame, opposite to the chase, with a clamp a quarter width past limitX. For
     * example, when flipped with limitX -100 and width 80, x halts at -120. A player ahead resumes
     * APPROACH.
     */
    private void attackRun() {
        if (this.bone.getSkeleton().getFlipX()) {
            this.normalFrame.x -= 1.0f;
            if (this.normalFrame.x + (this.sprite.width() / 4.0f) < this.limitX) {
                this.normalFrame.x = this.limitX - (this.sprite.width() / 4.0f);
            }
        } else {
            this.normalFrame.x += 1.0f;
            if (this.normalFrame.x - (this.sprite.width() / 4.0f) > this.limitX) {
                this.normalFrame.x = this.limitX + (this.sprite.width() / 4.0f);
            }
        }
        if (isPlayerAhead()) {
            this.state = 9002;
        }
    }

    /**
     * After 188 idle frames from zero, it switches to ATTACK. The timer is cleared only when the
     * player is ahead, so a later idle starting above 187 goes straight to ATTACK.
     */
    private void idleWait() {
        this.idleTimer++;
        if (this.idleTimer > 187) {
            this.state = 9003;
        }
        if (isPlayerAhead()) {
            this.idleTimer = 0;
            this.state = 9002;
        }
    }

    /**
     * A flipped chaser sees the player ahead when the player's x is less than triggerX, and an
     * unflipped one when it is greater.
     */
    boolean isPlayerAhead() {
        if (this.bone.getSkeleton().getFlipX()) {
            if (GamePlayView.player.normalFrame.x < GamePlayView.currentView.triggerX) {
                return true;
            }
            return false;
        } else if (GamePlayView.player.normalFrame.x > GamePlayView.currentView.triggerX) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only silences the charge sound when the frame leaves x -25 to 1200 or goes past y 576; the
     * actor is not removed here.
     */
    private void despawnIfOutOfBounds() {
        if (this.normalFrame.x > 1200.0f || this.normalFrame.x < -25.0f || this.normalFrame.y > 576.0f) {
            SoundManager.stopSound(AnimationIds.CHARGE_SOUND);
        }
    }
}
