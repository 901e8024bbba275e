/*
 * Runs a snake enemy whose object id picks a walking or standing variant. initialize builds the
 * Spine skeleton, a collision Rect and a world spawn position, then registers the snake with the
 * current view. Each update applies knockback and patrols, reversing at ledges or trigger cells.
 * It then snaps onto a found tile, converts world to screen position and updates the skeleton, and
 * standing variants turn toward the player. Player contact while attacking, hurt reaching zero or
 * a defeated boss calls die, which launches the body off the bottom of the screen for removal.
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

public class SnakeEnemy extends ActorBase {
    Vector32 position;
    Bone skeletonRoot;

    /**
     * Pixels moved per update. The sign is the walking direction, and it is 0 for the standing ids
     * and after die.
     */
    float speed = 0;
    float minX;
    float maxX;
    /**
     * Never changed from 0, so turnAtBounds compares the snake's screen x directly with the
     * player's.
     */
    private float edgeDistance = 0;
    float bottomOffset;
    boolean grounded;
    private Vector32 knockback;
    private int dieAnimation;

    /**
     * Order matters: setupAnimation needs slotIndex set first, and placeAtSpawn reads the Rect
     * that createCollider builds.
     */
    public void initialize(int objectId, float x, float y) {
        slotIndex = objectId;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        setupAnimation(x);
        createCollider();
        placeAtSpawn(x, y);
        world = new HealthBar(this, 1);
        knockback = new Vector32();
        Log2.info("initialize snake");
        GamePlayView.currentView.addObject(this);
    }

    private void setupAnimation(float x) {
        SpineAnimation spine = new SpineAnimation(this, Assets.snakeAtlas, Assets.snakeSkeleton);
        stage = new PromoSpineState(this, spine);
        skeletonRoot = spine.skeleton.findBone("root");
        // Ids 151 and 305 start walking toward the player's side. Ids 152 and 306 stand with speed
        // 0 and are turned by turnAtBounds. Any other id leaves speed 0 and dieAnimation 0.
        if (slotIndex == 151) {
            stage.setAnimation(MathTables.registerString("walk"), false, -1);
            dieAnimation = MathTables.registerString("die");
            speed = computeStartDirection(x);
        } else if (slotIndex == 152) {
            stage.setAnimation(MathTables.registerString("stand"), false, -1);
            dieAnimation = MathTables.registerString("die");
            speed = 0;
        } else if (slotIndex == 305) {
            Log2.info("OBJECT_ID_ANIMAL_RED_SNAKE_WALK");
            stage.setAnimation(MathTables.registerString("redSnakeWalk"), false, -1);
            dieAnimation = MathTables.registerString("die");
            speed = computeStartDirection(x);
        } else if (slotIndex == 306) {
            Log2.info("OBJECT_ID_ANIMAL_RED_SNAKE_STAND");
            stage.setAnimation(MathTables.registerString("redSnakeStand"), false, -1);
            dieAnimation = MathTables.registerString("die");
            speed = 0;
        }
        stage.update();
        stage.update();
        stage.update();
    }

    private float computeStartDirection(float x) {
        int dir;
        // Adding cameraX turns the player's screen x into world x. Example: a player at screen 100
        // with camera 400 is at 500, so a snake spawned at 600 gets -0.8 and is flipped to face
        // left.
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < x) {
            dir = -1;
            skeletonRoot.getSkeleton().setFlipX(true);
        } else {
            skeletonRoot.getSkeleton().setFlipX(false);
            dir = 1;
        }
        return dir * .8f;
    }

    private void createCollider() {
        renderLayer = 20;
        sprite = new Rect(this, priority, renderLayer);
        bottomOffset = sprite.height() * 55 / 100;
    }

    private void placeAtSpawn(float x, float y) {
        position = new Vector32();
        position.x = x + 24;
        position.y = y + 48 - sprite.height() / 2;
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
            // Probes the floor half a width ahead and 24 pixels beyond the bottom edge. If no cell
            // is there while not grounded, the snake has reached a ledge and turns back, and flipX
            // true faces it left.
            if ((GamePlayView.tileMap.getCellAtFloat(position.x + sprite.width() / 2, position.y + sprite.height() / 2 + 24, true) == null) && !grounded) {
                speed = -speed;
                skeletonRoot.getSkeleton().setFlipX(true);
            } else if (GamePlayView.tileMap.getTriggerCell(position.x + sprite.width() / 2, position.y, true) != null) {
                speed = -speed;
                skeletonRoot.getSkeleton().setFlipX(true);
            }
        } else if (speed < 0) {
            position.x += speed;
            if ((GamePlayView.tileMap.getCellAtFloat(position.x - sprite.width() / 2, position.y + sprite.height() / 2 + 24, true) == null) && !grounded) {
                speed = Math.abs(speed);
                skeletonRoot.getSkeleton().setFlipX(false);
            } else if (GamePlayView.tileMap.getTriggerCell(position.x - sprite.width() / 2, position.y, true) != null) {
                speed = Math.abs(speed);
                skeletonRoot.getSkeleton().setFlipX(false);
            }
        }


        updateGround();

        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        // A dying snake is flagged for removal once normalFrame.y minus the full Rect height
        // exceeds 480; with a height of 80, y must pass 560.
        if (stage.currentAnimation == dieAnimation && (normalFrame.y - sprite.height() > 480)) {
            Log2.info("snake removeObject");
            ObjectManager.objectRemoved = true;
        }
        if (HorsyBoss.defeated && stage.currentAnimation != dieAnimation) { //if boss defeated kill regardless
            die();
        }

        if (slotIndex == 152 || slotIndex == 306) {
            if (stage.currentAnimation != dieAnimation) {
                turnAtBounds();
            }
        }
        // The offset is added only around stage.update and removed right after, so collision and
        // the next frame's math keep the unshifted y.
        normalFrame.y += bottomOffset;
        stage.update();
        normalFrame.y -= bottomOffset;
        updateFacing();
    }

    private void updateGround() {
        if (stage.currentAnimation == AnimationIds.DEAD) {
            return;
        }
        sprite.setFromEntity(this, priority, renderLayer);

        TileInfo ti = ObjectManager.findPickupAt((int) (normalFrame.x), (int) sprite.top + 5);
        grounded = false;
        if (ti != null) {
            if (slotIndex == 306 || slotIndex == 305) {
                renderLayer = -10;
            }
            // Snaps for tile id 10 when the top is below occupant bottom + 10, or for tile id 1
            // when top + 5 passes the occupant bottom. Otherwise the snake only counts as
            // grounded.
            if ((sprite.top < ti.occupant.sprite.bottom + 10 && ti.tileId == 10)
                    || (sprite.top + 5 > ti.occupant.sprite.bottom && ti.tileId == 1)) {
                // Centres the snake half its height above the occupant's bottom and adds cameraY
                // back to get world y. Example: bottom 300, height 80 and cameraY 100 give 300 -
                // 40 + 100 + 3 = 363.
                float d = ti.occupant.sprite.bottom - sprite.height() / 2;
                position.y = d + GamePlayView.tileMap.cameraY + 3;
            }

            grounded = true;
        }
    }

    private void updateFacing() {
        sprite.setFromEntity(this, priority, renderLayer);
        if (slotIndex == 152) {
            if (skeletonRoot.getSkeleton().getFlipX()) {
            }
        } else if (slotIndex == 306) {
            if (skeletonRoot.getSkeleton().getFlipX()) {
            }
        } else if (slotIndex == 151) {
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
        // Vertical speed rises by 0.5 per update from the -8 set in die and caps at 15. It moves
        // up for 16 updates, then falls, reaching the cap after 46.
        hitFrame.y += knockback.y;
        if (hitFrame.y > 15) {
            hitFrame.y = 15;
        }
    }

    private void turnAtBounds() {
        // With edgeDistance 0, a snake at screen 300 faces left when the player is at 200 and
        // right when the player is at 400. Equal x leaves the facing unchanged.
        if (normalFrame.x + edgeDistance > GamePlayView.player.normalFrame.x) {
            skeletonRoot.getSkeleton().setFlipX(true);
        } else if (normalFrame.x - edgeDistance < GamePlayView.player.normalFrame.x) {
            skeletonRoot.getSkeleton().setFlipX(false);
        }
    }

    @Override
    public void onEvent(int event) {
        //not required
    }

    @Override
    public void onEvent(int trackIndex, float totalDelta, String eventName) {
        //not required
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        sprite.draw(g, this);
        SpineAnimation.draw(g, stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // Slot 0 is cast to Player. An attacking player kills a living snake, otherwise the
        // player's contact handler runs. false is always returned.
        if (other.slotIndex == 0 && stage.currentAnimation != dieAnimation) { //collision with player
            if (((Player) other).isAttacking()) { //die on collision if hit
                die();
            } else { //else just call player's method with reference to this actor
                ((Player) other).onEnemyContact(this);
            }
        }
        return false;
    }

    public void hurt(Object sourceObject, int damage) {
        // Damage is ignored once health reaches 0. For example, health 1 with damage 1 drops to 0
        // and calls die, while any hit that leaves health above 0 plays a sound.
        if (world.maxUnits > 0) {
            world.maxUnits -= damage;
            if (world.maxUnits <= 0) {
                die();
            } else {
                SoundManager.playSound(sourceObject);
            }
        }
    }


    public void die() {
        GamePlayView.enemyDefeated = true;
        if (stage.currentAnimation != AnimationIds.DEAD) {
            world.maxUnits = 0;
            // Knockback pushes against the facing: a snake facing left (flipX true) drifts right
            // at 0.5 per update.
            if (skeletonRoot.getSkeleton().getFlipX()) {
                knockback.x = .5f;
            } else {
                knockback.x = -.5f;
            }
            knockback.y = .5f;
            hitFrame.y = -8;
            skeletonRoot.getSkeleton().setFlipY(false);
            speed = 0;
            stage.setAnimation(dieAnimation, false, -1);
            SoundManager.playSound(AnimationIds.DIE_SOUND);
            Log2.info("set snake die state");
        }
    }
}
