/*
 * Runs one flying enemy whose movement depends on its slot index. Slot 120 patrols left and right
 * within 144 units of its spawn point. Slots 37 and 36 dash left or right by 5 units per update.
 * Any other slot bobs up and down between vertical bounds and turns to face the player. init must
 * run before update: it builds the Spine skeleton, the collider and the health bar, then adds the
 * actor to the current view. Each update turns the world-space position into the screen-space
 * normalFrame by subtracting the camera offset, and die starts a knockback arc that the same
 * update keeps applying.
 */
package com.taltavik.enemies;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.HealthBar;
import com.taltavik.AdventureIsland.HorsyBoss;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class FlyingEnemy2 extends ActorBase {
    Vector32 position;
    Bone rootBone;
    Vector32 moveSpeed;
    private Vector32 acceleration;
    float minX, maxX;
    float minY, maxY;
    float turnDistance = 80;

    public void init(int index, float px, float py) {
        slotIndex = index;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        // The spawn point is shifted by 24 on both axes before anything else. The ±144 bounds
        // below and the further +24 in placeAt are all measured from this shifted point.
        px = px + 24;
        py = py + 24;
        loadSkeleton();
        createCollider();
        placeAt(px, py);
        // takeDamage subtracts from world.maxUnits and calls die once it reaches zero or below.
        world = new HealthBar(this, 1);
        moveSpeed = new Vector32();
        if (slotIndex == 120) // patrols horizontally
        {
            moveSpeed.x = -1.5f;
            stage.setAnimation(AnimationIds.FLY, false, -1);
        } else if (slotIndex == 112) {
            moveSpeed.y = 1.5f;
            stage.setAnimation(AnimationIds.FLY, false, -1);
        } else if (slotIndex == 37 || slotIndex == 36) {
            // Slots 37 and 36 get ±1.5 toward the player here. However, update moves them by a
            // fixed 5 units in a direction set by the slot alone.
            moveSpeed.x = directionToPlayer(px);
            stage.setAnimation(AnimationIds.RUN, false, -1);
        }
        acceleration = new Vector32();
        // For example, px = 100 becomes 124 after the shift, giving minX = -20 and maxX = 268. The
        // X bounds feed moveHorizontally and the Y bounds feed bobVertically.
        minX = px - 144;
        maxX = px + 144;
        minY = py - 144;
        maxY = py + 144;
        GamePlayView.currentView.add(this);
    }

    private void createCollider() {
        renderLayer = 0;
        sprite = new Rect(this, priority, renderLayer);
    }

    private float directionToPlayer(float px) {
        // Adding cameraX turns the player's screen x into a world x, so it can be compared with
        // the world-space px. For example, player screen x 50 with cameraX 200 gives 250, which is
        // greater than px 124, so the result is +1.5.
        return ((GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX) < px ? -1 : 1) * 1.5f;
    }

    private void placeAt(float px, float py) {
        position = new Vector32();
        position.x = px + 24;
        // This reads sprite.height(), so createCollider must already have run. normalFrame must
        // also exist, which init ensures.
        position.y = py - sprite.height() / 2;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
    }

    private void loadSkeleton() {
        SpineAnimation animation = new SpineAnimation(this, Assets.flyingEnemyAtlas, Assets.flyingEnemySkeleton);
        stage = new PromoSpineState(this, animation);
        rootBone = animation.skeleton.findBone("root");
    }

    @Override
    public void update() {
        world.update();
        // acceleration stays zero until die sets it. Until then, hitFrame changes only where other
        // code writes to it, such as takeDamage zeroing hitFrame.y.
        applyAcceleration();
        position.x += hitFrame.x;
        position.y += hitFrame.y;
        if (slotIndex == 120)
            moveHorizontally();
        else if (slotIndex == 37) {
            position.x -= 5;
            rootBone.getSkeleton().setFlipX(false);
        } else if (slotIndex == 36) {
            position.x += 5;
            rootBone.getSkeleton().setFlipX(true);
        } else {
            bobVertically();
            turnAtEdges();
        }
        // The screen x is pulled back by half the animation width when the skeleton is flipped,
        // and by a fixed 10 otherwise.
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX - (rootBone.getSkeleton().getFlipX() ? (stage.getWidth() / 2) : 10);
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        // A dying enemy raises ObjectManager.objectRemoved only once its screen y minus its sprite
        // height passes 480.
        if (stage.currentAnimation == AnimationIds.DIE && normalFrame.y - sprite.height() > 480)
            ObjectManager.objectRemoved = true;
        // Once the boss is defeated, every enemy still alive runs die on its next update.
        if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.DIE)
            die();
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);
    }

    private void turnAtEdges() {
        if (stage.currentAnimation != AnimationIds.DIE) {
            // turnDistance of 80 is a dead zone. For example, with the enemy at 300 and the player
            // at 210, 300 - 80 = 220 > 210, so the enemy faces unflipped. With the player at 250,
            // the facing stays as it was.
            if (normalFrame.x - turnDistance > GamePlayView.player.normalFrame.x)
                rootBone.getSkeleton().setFlipX(false);
            else if (normalFrame.x + turnDistance < GamePlayView.player.normalFrame.x)
                rootBone.getSkeleton().setFlipX(true);
        }
    }

    private void bobVertically() {
        // The sign of the speed selects the branch, and the speed flips only after the position
        // passes a bound. For example, with maxY 268, y 267.5 + 1.5 = 269, so the speed becomes
        // -1.5. A speed of zero takes the else branch and never reverses.
        if (moveSpeed.y > 0) {
            position.y += moveSpeed.y;
            if (position.y > maxY)
                moveSpeed.y = -moveSpeed.y;
        } else {
            position.y += moveSpeed.y;
            if (position.y < minY)
                moveSpeed.y = Math.abs(moveSpeed.y);
        }
    }

    private void moveHorizontally() {
        // The skeleton is flipped when the patrol turns to move right, and unflipped when it turns
        // to move left.
        if (moveSpeed.x > 0) {
            position.x += moveSpeed.x;
            if (position.x > maxX) {
                moveSpeed.x = -moveSpeed.x;
                rootBone.getSkeleton().setFlipX(false);
            }
        } else {
            position.x += moveSpeed.x;
            if (position.x < minX) {
                moveSpeed.x = Math.abs(moveSpeed.x);
                rootBone.getSkeleton().setFlipX(true);
            }
        }
    }

    private void applyAcceleration() {
        // Horizontal velocity is clamped to ±4, but vertical velocity is capped only on the
        // positive side at 15. For example, die's upward -8 with +0.5 per update reaches 0 after
        // 16 updates.
        if (acceleration.x > 0) {
            hitFrame.x += acceleration.x;
            if (hitFrame.x > 4)
                hitFrame.x = 4;
        } else {
            hitFrame.x += acceleration.x;
            if (hitFrame.x < -4)
                hitFrame.x = -4;
        }
        hitFrame.y += acceleration.y;
        if (hitFrame.y > 15)
            hitFrame.y = 15;
    }

    @Override
    public void draw(PolygonSpriteBatch g) {
        sprite.draw(g, this);
        SpineAnimation.draw(g, stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase other) {
        // Actors with a nonzero slotIndex, or any contact while dying, have no effect. Every path
        // through this method returns false.
        if (other.slotIndex != 0 || stage.currentAnimation == AnimationIds.DIE) {
            if (other.slotIndex == 2001) {
                if (other.stage.currentAnimation == 0) {
                }
            }
            return false;
        }
        // An actor with slotIndex 0 is cast to Player.
        if (((Player) other).dinoActive)
            die();
        else {
            // Contact is passed to the player only while the player is not already hurt.
            if (!GamePlayView.player.isHurt()) {
                ((Player) other).onEnemyContact(this);
            }
        }
        return false;
    }

    @Override
    public void onEvent(int event, float time, String name) {
    }

    @Override
    public void onEvent(int animID) {

    }

    public void takeDamage(Object damageSource, int damageValue) {
        // Once health is at zero or below, further hits are ignored. Zeroing hitFrame.y cancels
        // any vertical velocity the enemy had.
        if (world.maxUnits > 0) {
            hitFrame.y = 0;
            world.maxUnits -= damageValue;
            if (world.maxUnits <= 0)
                die();
            else
                SoundManager.playSound(damageSource);
        }
    }

    public void die() {
        // enemyKilled is set even when the enemy is already dying. Only the steps inside the guard
        // run once.
        GamePlayView.enemyKilled = true;
        if (stage.currentAnimation != AnimationIds.DIE) {
            world.maxUnits = 0;
            // The knockback pushes away from the player. A player to the left gives +0.5 per
            // update, so the enemy drifts right as it falls.
            if (GamePlayView.player.normalFrame.x < normalFrame.x)
                acceleration.x = .5f;
            else
                acceleration.x = -.5f;
            acceleration.y = .5f;
            hitFrame.y = -8;
            rootBone.getSkeleton().setFlipY(false);
            moveSpeed.x = 0;
            moveSpeed.y = 0;
            stage.setAnimation(AnimationIds.DIE, false, -1);
            SoundManager.playSound(AnimationIds.SOUND_ENEMY_DIE);
        }
    }
}
