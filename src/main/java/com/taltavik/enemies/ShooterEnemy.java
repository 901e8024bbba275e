/*
 * Runs a stationary shooting enemy that faces the player and cycles between its "attack" and
 * "stand" animations. When one animation finishes, onEvent(int) starts the other, and any timed
 * animation event fires a BouncingProjectile from the "bone14" bone. Slot 176 starts in "stand"
 * and every other slot starts in "attack". The body only moves through the hitFrame velocity,
 * which stays idle until die sets the knockback acceleration. While an attack is active, the
 * collider is stretched 70 units on one side.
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
import com.taltavik.AdventureIsland.MathTables;
import com.taltavik.AdventureIsland.GamePlayView;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.SpineAnimation;

public class ShooterEnemy extends ActorBase {
    Vector32 position;
    Bone rootBone;
    Vector32 knockback;
    int attackAnimation;
    int standAnimation;
    float leftBound, rightBound;

    float halfHeight;
    Bone muzzleBone;
    private boolean isAttacking;
    float turnDistance = 80;

    public void init(int index, float px, float py) {
        slotIndex = index;
        normalFrame = new Vector32();
        hitFrame = new Vector32();
        // The animation ids are resolved once so that onEvent can compare them with plain int
        // checks.
        attackAnimation = MathTables.registerString("attack");
        standAnimation = MathTables.registerString("stand");
        loadSkeleton();
        createCollider();
        placeAt(px, py);
        if (slotIndex == 176)
            world = new HealthBar(this, 1);
        else
            world = new HealthBar(this, 1);
        knockback = new Vector32();
        GamePlayView.currentView.add(this);
        // This bone sets where fireProjectile spawns shots.
        muzzleBone = stage.animation.skeleton.findBone("bone14");
    }

    private void loadSkeleton() {
        SpineAnimation animation = new SpineAnimation(this, Assets.shooterEnemyAtlas, Assets.shooterEnemySkeleton);
        stage = new PromoSpineState(this, animation);
        // loadSkeleton reads slotIndex, so init must set it before calling this method.
        if (slotIndex == 176)
            stage.setAnimation(MathTables.registerString("stand"), false, -1);
        else
            stage.setAnimation(MathTables.registerString("attack"), false, 1);
        stage.update();
        stage.update();
        stage.update();
        rootBone = animation.skeleton.findBone("root");
    }

    private void createCollider() {
        // priority must be set before the Rect is built from it.
        priority = 30;
        sprite = new Rect(this, priority, renderLayer);
        // halfHeight is 20% of the sprite height. update uses it only as a temporary vertical
        // offset around stage.update.
        halfHeight = sprite.height() * 20 / 100;
    }

    private void placeAt(float px, float py) {
        position = new Vector32();
        position.x = px + 24;
        position.y = py + 48 - sprite.height() / 2;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
        leftBound = position.x - 160;
        rightBound = position.x + 160;
    }

    @Override
    public void update() {
        world.update();
        // The knockback fields stay zero until die, so before death this adds nothing unless
        // hitFrame was set elsewhere.
        applyAcceleration();
        position.x += hitFrame.x;
        position.y += hitFrame.y;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        if (stage.currentAnimation == AnimationIds.DIE && normalFrame.y - sprite.height() > 480)
            ObjectManager.objectRemoved = true;
        if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.DIE)
            die();
        faceTowardPlayer();
        // the skeleton is updated with a temporary vertical offset
        normalFrame.y += halfHeight;
        stage.update();
        // Restoring the offset right after the skeleton update keeps the collider and the next
        // frame's maths on the unshifted y. For example, a height of 100 gives an offset of 20.
        normalFrame.y -= halfHeight;
        applyArmPose();
    }

    private void applyArmPose() {
        sprite.setFromEntity(this, priority, renderLayer);
        if (isAttacking) {
            // When unflipped, the player is to the left, so the collider grows 70 units to the
            // left. When flipped, it grows 70 units to the right.
            if (!rootBone.getSkeleton().getFlipX())
                sprite.left -= 70;
            else
                sprite.right += 70;
        }
    }

    private void faceTowardPlayer() {
        if (stage.currentAnimation != AnimationIds.DIE) {
            // flipX becomes true when the player is more than 80 units to the right. Within 80
            // units the facing is left as it is.
            if (normalFrame.x - turnDistance > GamePlayView.player.normalFrame.x)
                rootBone.getSkeleton().setFlipX(false);
            else if (normalFrame.x + turnDistance < GamePlayView.player.normalFrame.x)
                rootBone.getSkeleton().setFlipX(true);
        }
    }

    private void applyAcceleration() {
        // Horizontal velocity is clamped to ±4, and only the downward vertical speed is capped at
        // 15.
        if (knockback.x > 0) {
            hitFrame.x += knockback.x;
            if (hitFrame.x > 4)
                hitFrame.x = 4;
        } else {
            hitFrame.x += knockback.x;
            if (hitFrame.x < -4)
                hitFrame.x = -4;
        }
        hitFrame.y += knockback.y;
        if (hitFrame.y > 15)
            hitFrame.y = 15;
    }

    private void fireProjectile() {
        SoundManager.playSound(AnimationIds.SOUND_SHOOT);
        // The bone's offset from the skeleton origin is added to the world position, so the shot
        // starts at the bone even as the enemy moves.
        float bx = position.x + (muzzleBone.getWorldX() - muzzleBone.getSkeleton().getX());
        float by = position.y + (muzzleBone.getWorldY() - muzzleBone.getSkeleton().getY());
        // The direction is +1 when flipped, meaning the player is to the right, and -1 otherwise.
        int direction = rootBone.getSkeleton().getFlipX() ? 1 : -1;
        ObjectManager.activeObjects.add(new BouncingProjectile(bx, by, direction));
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
        else
            ((Player) other).onEnemyContact(this);
        return false;
    }

    @Override
    public void onEvent(int event, float time, String name) {
        // Every timed event of any animation fires a shot and marks the enemy as attacking, which
        // widens the collider.
        isAttacking = true;
        fireProjectile();
    }

    @Override
    public void onEvent(int animID) {
        // Each finished animation starts the other one, so attack and stand alternate
        // indefinitely. Finishing attack also clears isAttacking.
        if (animID == attackAnimation) {
            isAttacking = false;
            stage.setAnimation(standAnimation, false, 1);
        } else if (animID == standAnimation) {
            stage.setAnimation(attackAnimation, false, 1);
        }
    }

    public void takeDamage(Object damageSource, int damageValue) {
        if (world.maxUnits > 0) {
            world.maxUnits -= damageValue;
            if (world.maxUnits <= 0)
                die();
            else
                SoundManager.playSound(damageSource);
        }
    }

    public void die() {
        GamePlayView.enemyKilled = true;
        if (stage.currentAnimation != AnimationIds.DIE) {
            world.maxUnits = 0;
            // The knockback pushes away from the player. A player on the left gives +0.5 per
            // update.
            if (GamePlayView.player.normalFrame.x < normalFrame.x)
                knockback.x = .5f;
            else
                knockback.x = -.5f;
            knockback.y = .5f;
            hitFrame.y = -8;
            rootBone.getSkeleton().setFlipY(false);
            stage.setAnimation(AnimationIds.DIE, false, -1);
            SoundManager.playSound(AnimationIds.SOUND_ENEMY_DIE);
        }
    }
}
