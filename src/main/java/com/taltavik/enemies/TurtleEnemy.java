/*
 * Runs a turtle enemy that walks, starting toward the player, and reverses at ledges and trigger
 * cells. Each update applies knockback, moves, snaps onto a found tile, converts to screen
 * position and updates the Spine skeleton with a small downward draw offset. hurt removes one
 * health unit and plays a hurt animation, which onEvent swaps back to walk. Reaching zero health,
 * player contact while attacking, or a defeated boss calls die, which launches the body off the
 * bottom of the screen for removal.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.TileInfo;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class TurtleEnemy extends ActorBase {
    Vector32 position;
    Bone skeletonRoot;

    float minX;
    float maxX;
    /**
     * Pixels per update: +1 or -1 from computeStartDirection, set to 0 by die.
     */
    float speed;

    /**
     * 7 percent of the Rect height, e.g. 7 for a height of 100, applied to normalFrame.y only
     * around stage.update.
     */
    float bottomOffset;
    Vector32 recoil;
    int hurtAnimation;
    boolean grounded;
    private Vector32 knockback;

    public void initialize(int objectId, float x, float y) {
        slotIndex = objectId;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        setupAnimation(x);
        createCollider();
        placeAtSpawn(x, y);
        world = new HealthBar(this, 2);
        recoil = new Vector32();
        knockback = new Vector32();
        // The id registered for hurt is compared in onEvent to return to the walk cycle.
        hurtAnimation = MathTables.registerString("hurt");
        GamePlayView.currentView.addObject(this);
    }

    private void setupAnimation(float x) {
        SpineAnimation spine = new SpineAnimation(this, Assets.turtleAtlas, Assets.turtleSkeleton);
        stage = new PromoSpineState(this, spine);
        skeletonRoot = spine.skeleton.findBone("root");

        stage.setAnimation(MathTables.registerString("walk"), false, -1);
        stage.update();
        stage.update();
        stage.update();
        speed = computeStartDirection(x);
    }

    private float computeStartDirection(float x) {
        int dir = 1;
        // Here flipX false is used while moving left, the reverse of SnakeEnemy. A player at world
        // 300 with a spawn x of 500 gives speed -1 with no flip.
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
            dir = -1;
            skeletonRoot.getSkeleton().setFlipX(false);
        } else {
            skeletonRoot.getSkeleton().setFlipX(true);
        }
        return dir * 1f;
    }

    private void createCollider() {
        sprite = new Rect(this, priority, renderLayer);
        bottomOffset = sprite.height() * 7 / 100;
    }



    private void placeAtSpawn(float x, float y) {
        position = new Vector32();
        position.x = x + 24;
        // Three pixels higher than the snake's spawn formula; e.g. y 200 and height 60 give 200 +
        // 48 - 30 - 3 = 215.
        position.y = y + 48 - sprite.height() / 2 - 3;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();

        minX = position.x - 160;
        maxX = position.x + 160;
    }

    @Override
    public void update() {
        world.update();
        applyKnockbackVelocity();
        position.x += hitFrame.x;
        position.y += hitFrame.y;
        if (speed > 0) { //move right
            position.x += speed;
            // The turtle turns when no floor cell lies half a width ahead and 24 pixels beyond the
            // bottom while not grounded. A trigger cell at the leading edge also turns it.
            if ((GamePlayView.tileMap.getCellAtFloat(position.x + sprite.width() / 2, position.y + (sprite.height() / 2) + 24, true) == null)
                    && !grounded) {
                speed = -speed;
                skeletonRoot.getSkeleton().setFlipX(false);
            } else if (GamePlayView.tileMap.getTriggerCell(position.x + (sprite.width() / 2), position.y, true) != null) {
                speed = -speed;
                skeletonRoot.getSkeleton().setFlipX(false);
            }
        } else if (speed < 0) {
            position.x += speed;
            if ((GamePlayView.tileMap.getCellAtFloat(position.x - sprite.width() / 2, position.y + (sprite.height() / 2) + 24, true) == null)
                    && !grounded) {
                speed = Math.abs(speed);
                skeletonRoot.getSkeleton().setFlipX(true);
            } else if (GamePlayView.tileMap.getTriggerCell(position.x - (sprite.width() / 2), position.y, true) != null) {
                speed = Math.abs(speed);
                skeletonRoot.getSkeleton().setFlipX(true);
            }
        }
        updateGround();

        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        // Removal needs the DEAD animation, which die sets, and normalFrame.y minus the Rect
        // height above 480.
        if (stage.currentAnimation == AnimationIds.DEAD && (normalFrame.y - sprite.height() > 480)) {
            ObjectManager.objectRemoved = true;
        }

        if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.DEAD) {
            die();
        }
        normalFrame.y += bottomOffset;
        stage.update();
        normalFrame.y -= bottomOffset;
        sprite.setFromEntity(this, priority, renderLayer);

    }

    private void updateGround() {
        if (stage.currentAnimation == AnimationIds.DEAD) { //return if dead
            return;
        }
        sprite.setFromEntity(this, priority, renderLayer);

        TileInfo ti = ObjectManager.findPickupAt((int) (normalFrame.x), (int) sprite.top + 5);
        grounded = false;
        if (ti != null) {
            // Any tile found under the turtle sets render layer -30, and nothing resets it.
            renderLayer = -30;
            if ((sprite.top < ti.occupant.sprite.bottom + 10 && ti.tileId == 10)
                    || (sprite.top + 5 > ti.occupant.sprite.bottom && ti.tileId == 1)) {
                float d = ti.occupant.sprite.bottom - sprite.height() / 2;
                position.y = d + GamePlayView.tileMap.cameraY + 3;
            }
            grounded = true;
        }

    }

    private void applyKnockbackVelocity() {
        if (knockback.x > 0) {
            hitFrame.x += knockback.x;
            if (hitFrame.x > 4) {
                hitFrame.x = 4;
            }
        } else {
            hitFrame.x += knockback.x;
            if (hitFrame.x < -4) {
                hitFrame.x = -4;
            }
        }
        hitFrame.y += knockback.y;
        if (hitFrame.y > 15) {
            hitFrame.y = 15;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        sprite.draw(g, this);
        SpineAnimation.draw(g, stage.animation.skeleton);
    }



    /**
     * Each call removes one unit regardless of source. At zero die runs, otherwise the hurt
     * animation plays along with a sound keyed by sourceObject.
     */
    public void hurt(Object sourceObject) {
        if (world.maxUnits > 0) {
            Log2.info("spiky turtle animalHurt");
            world.maxUnits--;
            if (world.maxUnits <= 0) {
                die();
            } else {
                stage.setAnimation(hurtAnimation, false, 1);
                SoundManager.playSound(sourceObject);
            }
        }
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // Slot 0 is cast to Player. An attacking player kills a living turtle, otherwise the
        // player's contact handler runs, and false is always returned.
        if (other.slotIndex == 0 && stage.currentAnimation != AnimationIds.DEAD) { //collision with player
            if (((Player) other).isAttacking()) { //die on collision if hit
                die();
            } else if (((Player) other).isAttacking()) { //die on collision if dashing
                die();
            } else {//else just call player's method with reference to this actor
                ((Player) other).onEnemyContact(this);
            }
        }
        return false;
    }

    public void die() {
        GamePlayView.enemyDefeated = true;
        if (stage.currentAnimation != AnimationIds.DEAD) {
            world.maxUnits = 0;
            // Knockback pushes away from the player: a player left of the turtle on screen gives
            // +0.5, drifting it right as it falls.
            if (GamePlayView.player.normalFrame.x < normalFrame.x) {
                knockback.x = .5f;
            } else {
                knockback.x = -.5f;
            }
            knockback.y = .5f;
            // Starting at -8 with +0.5 added per update, the body rises for 16 updates, then falls
            // until the speed caps at 15.
            hitFrame.y = -8;
            skeletonRoot.getSkeleton().setFlipY(false);
            speed = 0;
            stage.setAnimation(AnimationIds.DEAD, false, -1);
            SoundManager.playSound(AnimationIds.DIE_SOUND);
        }
    }

    @Override
    public void onEvent(int id) {
        // When the event id matches the hurt animation, the walk animation is restored; other ids
        // are ignored.
        if (id == hurtAnimation) {
            stage.setAnimation(MathTables.registerString("walk"), false, -1);
        }
    }

    @Override
    public void onEvent(int trackIndex, float totalDelta, String eventName) {
        //not required
    }
}
