/*
 * Runs a ground enemy that falls under gravity, lands on tiles and turns toward the player; its
 * slot index selects the behaviour. Slot 160 waits 125 updates, then leaps toward the player. Slot
 * 352 switches to an attack animation on contact and drops back to idle when the player leaves
 * range. The state field moves between wait, jump and dead, while animation events feed phase: a
 * jump's motion only starts once onEvent reports a phase of 1 or more. Each update runs the ground
 * and ceiling checks, the movement for the current state and the screen-space conversion, then
 * updates the skeleton and syncs the collider to it.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.TileInfo;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.TileInfo2;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class JumpingEnemy extends ActorBase {
    Vector32 position;
    Bone rootBone;
    float leftBound, rightBound;
    float attackRange;
    float halfHeight;
    int state;
    int stateTimer;
    int phase;
    /**
     * gravity.x acts as a horizontal brake on the jump velocity, and startJump sets its sign
     * against the launch direction. gravity.y adds 0.75 downward velocity per update.
     */
    Vector32 gravity = new Vector32(.15f, .75f);
    Vector32 knockbackAcceleration;
    Vector32[] sensorPoints;
    final int STATE_WAIT = 101, STATE_JUMP = 102, STATE_DEAD = 103;
    int hurtAnimation;
    boolean onGround;
    private boolean flipped;
    float turnDistance = 80;

    public JumpingEnemy() {
    }

    /**
     * slotIndex must be set before loadSkeleton, because resetState inside it reads the slot.
     * normalFrame must exist before placeAt writes to it.
     */
    public void init(int index, float px, float py) {
        slotIndex = index;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        loadSkeleton();
        createCollider();
        placeAt(px, py);
        // resetState has already chosen IDLE for slot 159 and WAIT for slot 160. Every slot except
        // 159 is switched to the WAIT animation here.
        if (slotIndex == 159)
            world = new HealthBar(this, 1);
        else {
            world = new HealthBar(this, 1);
            stage.setAnimation(AnimationIds.WAIT, false, -1);
        }
        phase = 0;
        knockbackAcceleration = new Vector32();
        faceTowardPlayer();
        sensorPoints = new Vector32[3];
        sensorPoints[0] = new Vector32();
        sensorPoints[1] = new Vector32();
        sensorPoints[2] = new Vector32();
        // The "hurt" animation id is resolved once and then reused by takeDamage.
        hurtAnimation = MathTables.registerString("hurt");
        GamePlayView.currentView.add(this);
        attackRange = 176;
    }

    private void loadSkeleton() {
        SpineAnimation animation = new SpineAnimation(this, Assets.jumpingEnemyAtlas, Assets.jumpingEnemySkeleton);
        stage = new PromoSpineState(this, animation);
        resetState();
        rootBone = animation.skeleton.findBone("root");
        stage.update();
        // The half scale is set again after each stage.update in update.
        rootBone.setScale(.5f);
    }

    private void createCollider() {
        renderLayer = 0;
        sprite = new Rect(this, priority, renderLayer);
        if (slotIndex == 159)
            halfHeight = sprite.height() * 28 / 100;
        else
            halfHeight = sprite.height() * 1 / 100;

    }

    private void placeAt(float px, float py) {
        position = new Vector32();
        position.x = px + 24;
        position.y = py + 48 - sprite.height() / 4;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
        leftBound = position.x - 160;
        rightBound = position.x + 160;
    }

    @Override
    public void update() {
        world.update();
        // Slot 160 skips gravity and landing here, so it holds still while waiting. It only falls
        // through moveWithMomentum once a jump is under way.
        if (slotIndex != 160) {
            applyGravity();
            landOnGround();
        }
        snapToCeiling();
        // stateTimer counts up from the 0 set by resetState and must exceed 50 * 2.5 = 125, so the
        // jump starts on the 126th waiting update.
        if (state == STATE_WAIT && slotIndex == 160) {
            stateTimer++;
            if (stateTimer > 50 * 2.5)
                startJump();
        } else if (state == STATE_JUMP)
            moveWithMomentum();
        else if (state == STATE_DEAD) {
            // While dead, applyGravity and landOnGround do nothing. Only the knockback velocity
            // moves the body, so it can fall off screen.
            updateKnockback();
            position.x += hitFrame.x;
            position.y += hitFrame.y;
        }
        triggerChargeAttack();
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        // The enemy re-faces the player only while the IDLE animation plays, so its facing stays
        // locked during jumps and attacks.
        if (stage.currentAnimation == AnimationIds.IDLE)
            faceTowardPlayer();

        if (stage.currentAnimation == AnimationIds.DIE && normalFrame.y - sprite.height() > 480) {
            ObjectManager.objectRemoved = true;
            Log2.info("removeThisObject");
        }
        if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.DIE)
            die();
        stage.update();
        // The scale is reapplied right after the skeleton update, before the collider is rebuilt
        // from the entity.
        rootBone.setScale(.5f);
        syncCollider();
    }

    private void moveWithMomentum() {
        // Nothing moves until onEvent has set phase during the JUMP animation. For example, a left
        // launch of hitFrame.x -2 with +0.15 per update stays below zero for 13 updates and is
        // clamped to 0 on the 14th. Meanwhile the -15 vertical launch rises for 20 updates.
        if (phase >= 1) {
            if (rootBone.getSkeleton().getFlipX()) {
                hitFrame.x += gravity.x;
                if (hitFrame.x >= 0)
                    hitFrame.x = 0;
                position.x += hitFrame.x;
            } else {
                hitFrame.x += gravity.x;
                if (hitFrame.x <= 0)
                    hitFrame.x = 0;
                position.x += hitFrame.x;
            }
            applyGravity();
            landOnGround();
            collideWithWalls();
        }
    }

    private void applyGravity() {
        if (state != STATE_DEAD && stage.currentAnimation != AnimationIds.DIE) {
            hitFrame.y += gravity.y;
            // Only downward speed is capped, at 15. Upward speed from a jump is left unclamped.
            if (hitFrame.y >= 15)
                hitFrame.y = 15;
            position.y += hitFrame.y;
        }
    }

    private void triggerChargeAttack() {
        if (slotIndex == 352 && stage.currentAnimation != AnimationIds.ATTACK && stage.currentAnimation != AnimationIds.DIE) {
            // The player is in range only when closer than 176 horizontally and also vertically
            // inside the sprite. Failing either test drops the enemy to IDLE. ATTACK itself is
            // only set in collidesWith.
            if (!(Math.abs(normalFrame.x - GamePlayView.player.normalFrame.x) < attackRange) || !isPlayerInRange())
                stage.setAnimation(AnimationIds.IDLE, false, -1);
        }

    }

    private void syncCollider() {
        sprite.setFromEntity(this, priority, renderLayer);
        // When flipped is set, the collider is stretched by 140 on the side set by the skeleton's
        // flipX.
        if (flipped) {
            if (!rootBone.getSkeleton().getFlipX())
                sprite.right += 140;
            else
                sprite.left -= 140;
        }
    }

    // probes the leading edge and pushes back out of a hit wall tile
    private void collideWithWalls() {
        // A flipped skeleton is moving left, because startJump gives it negative x velocity, so
        // the probes go one sprite width to the left.
        if (rootBone.getSkeleton().getFlipX()) {
            sensorPoints[0].x = (int) position.x - sprite.width();
            sensorPoints[0].y = (int) position.y - sprite.height() / 2;

            sensorPoints[1].x = (int) position.x - sprite.width();
            sensorPoints[1].y = (int) position.y;

            sensorPoints[2].x = (int) position.x - sprite.width();
            sensorPoints[2].y = (int) position.y + sprite.height() / 2;
        } else {
            sensorPoints[0].x = (int) position.x + sprite.width();
            sensorPoints[0].y = (int) position.y - sprite.height() / 2;

            sensorPoints[1].x = (int) position.x + sprite.width();
            sensorPoints[1].y = (int) position.y;

            sensorPoints[2].x = (int) position.x + sprite.width();
            sensorPoints[2].y = (int) position.y + sprite.height() / 2;
        }

        TileInfo2 t = GamePlayView.tileMap.getFirstCellAlong(sensorPoints, true);
        // On a hit, horizontal speed stops and the enemy starts falling at 5. The enemy is placed
        // beside the tile's edge, on the right of the tile plus 48 when moving left and on its
        // left otherwise. Adding cameraX puts the tile's x in the same space as position.
        if (t != null) {
            hitFrame.x = 0;
            hitFrame.y = 5;
            if (rootBone.getSkeleton().getFlipX())
                position.x = (t.position.x + GamePlayView.tileMap.cameraX + 48 + sprite.width() / 2);
            else
                position.x = (t.position.x + GamePlayView.tileMap.cameraX - sprite.width() / 2);
        }
    }

    private void landOnGround() {
        if (state != STATE_DEAD && stage.currentAnimation != AnimationIds.DIE) {
            // The probe sits at the bottom centre of the body.
            TileInfo2 taregtTile = GamePlayView.tileMap.getInteractableCell((int) position.x, (int) (position.y + sprite.height() / 2), true);
            if (taregtTile != null) {
                hitFrame.x = 0;
                hitFrame.y = 0;
                // The tile position is offset by the camera and adjusted by 24 on x and by half
                // the sprite height on y.
                position.x = taregtTile.position.x + GamePlayView.tileMap.cameraX + 24;
                position.y = taregtTile.position.y + GamePlayView.tileMap.cameraY - sprite.height() / 2;
                // Each landing calls resetState, which reselects IDLE or WAIT and zeroes the
                // timer. For slots other than 160, update runs this check every frame, so the
                // state is reset whenever the probe finds a tile.
                resetState();
                faceTowardPlayer();
            }
        }
    }

    private void snapToCeiling() {
        if (stage.currentAnimation != AnimationIds.DIE) {
            // The collider is rebuilt first so that sprite.top reflects this frame's position
            // before the lookup.
            sprite.setFromEntity(this, priority, renderLayer);
            TileInfo t = ObjectManager.findSpawnerAt((int) normalFrame.x, (int) sprite.top + 5);
            onGround = false;
            if (t != null) {
                // This places the enemy's centre half its height from the occupant's bottom edge,
                // then converts back to world y with cameraY. onGround still records that an
                // occupant was found even when no move is needed.
                if (sprite.top + 5 > t.occupant.sprite.bottom) {
                    float distance = t.occupant.sprite.bottom - sprite.height() / 2;
                    position.y = distance + GamePlayView.tileMap.cameraY;
                }
                onGround = true;
            }
        }
    }

    private void updateKnockback() {
        // This has the same clamps as gravity: horizontal ±4, with only the downward vertical
        // speed capped at 15.
        if (knockbackAcceleration.x > 0) {
            hitFrame.x += knockbackAcceleration.x;
            if (hitFrame.x > 4)
                hitFrame.x = 4;
        } else {
            hitFrame.x += knockbackAcceleration.x;
            if (hitFrame.x < -4)
                hitFrame.x = -4;
        }
        hitFrame.y += knockbackAcceleration.y;
        if (hitFrame.y > 15)
            hitFrame.y = 15;
    }

    private boolean isPlayerInRange() {
        // This is true only when the player's y lies strictly between sprite.bottom and
        // sprite.top.
        return GamePlayView.player.normalFrame.y > sprite.bottom && GamePlayView.player.normalFrame.y < sprite.top;
    }

    private void faceTowardPlayer() {
        if (stage.currentAnimation != AnimationIds.DIE) {
            // Facing uses flipX true when the player is to the left, matching startJump, which
            // sends a flipped skeleton to the left. The 80-unit dead zone keeps the current facing
            // when the player is close.
            if (normalFrame.x - turnDistance > GamePlayView.player.normalFrame.x)
                rootBone.getSkeleton().setFlipX(true);
            else if (normalFrame.x + turnDistance < GamePlayView.player.normalFrame.x)
                rootBone.getSkeleton().setFlipX(false);
        }
    }

    private void startJump() {
        state = STATE_JUMP;
        stage.setAnimation(AnimationIds.JUMP, false, 1);
        faceTowardPlayer();
        if (rootBone.getSkeleton().getFlipX()) {
            // For example, facing left gives an x velocity of -2 with a +0.15 brake, while facing
            // right gives +2 with -0.15. Both start upward at -15.
            hitFrame.x = -2;
            gravity.x = Math.abs(gravity.x);
        } else {
            hitFrame.x = 2;
            gravity.x = -Math.abs(gravity.x);
        }
        hitFrame.y = -15;
        // Resetting phase holds all motion until the animation raises its first event.
        phase = 0;
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        sprite.draw(g, this);
        SpineAnimation.draw(g, stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        if (other.slotIndex != 0 || stage.currentAnimation == AnimationIds.DIE) {
            if (other.slotIndex == 2001) {
                if (other.stage.currentAnimation == 0) {
                }
            }
            return false;
        }
        if (((Player) other).dinoActive)
            die();
        else {
            ((Player) other).onEnemyContact(this);
            // Only slot 352 changes animation on contact, and it does so every time contact is
            // reported.
            if (slotIndex == 352)
                stage.setAnimation(AnimationIds.ATTACK, false, 1);
        }
        return false;
    }

    @Override
    public void onEvent(int event, float time, String name) {
        if (stage.currentAnimation == AnimationIds.JUMP) {
            // Any event number of 1 or more unlocks movement in moveWithMomentum. Only event 1
            // plays the jump sound.
            phase = event;
            if (phase == 1)
                SoundManager.playSound(AnimationIds.SOUND_JUMP);
        }
    }

    @Override
    public void onEvent(int animID) {
        if (animID == AnimationIds.JUMP) {
        }
    }

    private void resetState() {
        state = STATE_WAIT;
        if (slotIndex == 160) {
            stage.setAnimation(AnimationIds.WAIT, false, -1);
        } else
            stage.setAnimation(AnimationIds.IDLE, false, -1);
        phase = 0;
        stateTimer = 0;
    }

    /**
     * A surviving hit plays the hurt animation once. A fatal hit goes to die, which plays no hurt
     * animation.
     */
    public void takeDamage(Object damageSource, int damageValue) {
        if (world.maxUnits > 0) {
            world.maxUnits -= damageValue;
            if (world.maxUnits <= 0)
                die();
            else {
                stage.setAnimation(hurtAnimation, false, 1);
                SoundManager.playSound(damageSource);
            }
        }
    }

    public void die() {
        GamePlayView.enemyKilled = true;
        if (stage.currentAnimation != AnimationIds.DIE) {
            // hitFrame.x is zeroed so the knockback starts from rest horizontally. State DEAD then
            // stops gravity and landing and sends update into the knockback branch.
            hitFrame.x = 0;
            world.maxUnits = 0;
            if (GamePlayView.player.normalFrame.x < normalFrame.x)
                knockbackAcceleration.x = .5f;
            else
                knockbackAcceleration.x = -.5f;
            knockbackAcceleration.y = .5f;
            hitFrame.y = -8;
            rootBone.getSkeleton().setFlipY(false);
            stage.setAnimation(AnimationIds.DIE, false, -1);
            state = STATE_DEAD;
            SoundManager.playSound(AnimationIds.SOUND_ENEMY_DIE);
        }

    }
}
