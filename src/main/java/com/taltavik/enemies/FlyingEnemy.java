/*
 * Drives a flying enemy whose movement depends on slotIndex: 222 bounces left and right inside a
 * fixed box, 223 bobs vertically and turns toward the player, and other slots walk and turn at
 * ledges and trigger cells. setup must run before update, because it builds the Spine state, the
 * rect, the world position and the starting speed. Each update applies the hitFrame impulse, runs
 * the slot's movement, converts position to screen space in normalFrame, then poses the skeleton
 * and refits the rect. Damage, player contact and the boss's defeat all lead to die, which throws
 * the body on an arc until it passes 480 and is flagged for removal.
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

public class FlyingEnemy extends ActorBase {
    Vector32 position;
    Vector32 velocity;
    public boolean facingRight;
    Bone bone;

    /**
     * position.x starts at originX + 24, so the horizontal bounds lie 144 units either side of it.
     */
    float patrolLeft;
    float patrolRight;
    float patrolBottom;
    float patrolTop;

    int hurtLevitateAnimId;
    private Vector32 acceleration;
    /**
     * Dead zone for followPlayer: while the player is within 80 units, the current facing is kept.
     */
    float followRange = 80.0f;

    /**
     * loadAnimations creates stage and bone, and initCollider creates sprite. setPositionAndBounds
     * and the speed helpers read those, so this order must be kept.
     */
    public void setup(int slotIndex, float tileX, float tileY) {

        this.slotIndex = slotIndex;

        normalFrame = new Vector32();
        hitFrame = new Vector32();

        float originX = tileX + 24.0f;
        float originY = tileY + 24.0f;

        loadAnimations();
        initCollider();
        setPositionAndBounds(originX, originY);

        world = new HealthBar(this, 1);
        velocity = new Vector32();
        if (slotIndex == 222) { // patrols between fixed bounds
            velocity.x = computeFastSpeed(originX);
        } else if (slotIndex == 223) { // bobs up and down
            velocity.y = 1.5f;
        } else { // walks along the ground
            velocity.x = computeSlowSpeed(originX);
        }
        acceleration = new Vector32();
        patrolLeft = originX - 120.0f;
        patrolRight = originX + 168.0f;
        patrolBottom = originY - 144.0f;
        patrolTop = originY + 144.0f;
        hurtLevitateAnimId = MathTables.registerString("hurtLevitate");
        facingRight = false;

    }

    private void initCollider() {
        this.priority = 20;
        this.renderLayer = 0;
        this.sprite = new Rect(this, this.priority, this.renderLayer);
    }

    /**
     * Compares the player's world x (screen x plus cameraX) with originX. A player to the left
     * gives -1.5 with no X flip; otherwise the speed is +1.5 and the skeleton is flipped.
     */
    private float computeFastSpeed(float originX)
    {
        float sign;
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < originX) {
            sign = -1;
            bone.getSkeleton().setFlipX(false);
        }
        else {
            sign = 1;
            bone.getSkeleton().setFlipX(true);
        }
        return sign * 1.5f;
    }

    private float computeSlowSpeed(float originX)
    {
        float sign;
        if (GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX < originX) {
            sign = -1;
            bone.getSkeleton().setFlipX(false);
        }
        else {
            sign = 1;
            bone.getSkeleton().setFlipX(true);
        }
        return sign * 0.8f;
    }

    private void setPositionAndBounds(float originX, float originY)
    {
        position = new Vector32();
        position.x = 24.0f + originX;

        // Slot 224 is offset by a fixed 15; other slots are offset by half the rect height.
        float offsetY = slotIndex == 224 ? 15.0f : sprite.height() / 2.0f;

        position.y = originY - offsetY;
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
    }

    private void loadAnimations() {
        SpineAnimation spineAnimation = new SpineAnimation(this, Assets.FLYING_ENEMY_ATLAS, Assets.FLYING_ENEMY_SKELETON);
        this.stage = new PromoSpineState(this, spineAnimation);
        this.bone = spineAnimation.skeleton.findBone("root");

        if (slotIndex == 222 || slotIndex == 223)
        {
            stage.setAnimation(AnimationIds.LEVITATE, false, -1);
        }
        else
        {
            stage.setAnimation(AnimationIds.LEVITATE_PATROL, false, -1);
        }
    }

    @Override
    public void update() {
        world.update();
        // hitFrame works as a knockback and fall velocity: acceleration advances it, then it is
        // added to position.
        applyAcceleration();

        position.x += hitFrame.x;
        position.y += hitFrame.y;

        if (slotIndex == 222)
        {
            patrolBetweenBounds();
        }
        else if (slotIndex == 223)
        {
            bobVertical();
            followPlayer();
        }
        else
        {
            patrolOnGround();
        }


        normalFrame.x = position.x - GamePlayView.tileMap.cameraX - stage.getWidth()/2;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY + (stage.getHeight()*0.2f);

        if (stage.currentAnimation == AnimationIds.DIE && normalFrame.y - sprite.height() > 480.0f) {
            ObjectManager.objectRemoved = true;
        }

        // Boss defeat kills each live flying enemy on its next update.
        if (HorsyBoss.defeated && stage.currentAnimation != AnimationIds.DIE) {
            die();
        }

        // Slot 224 is posed with normalFrame.y shifted by 20 and then restored, so only the
        // skeleton pose sees the shift.
        if (slotIndex == 224)
        {
            // animate with a temporary vertical offset
            normalFrame.y -= 20;
            stage.update();
            normalFrame.y += 20;
            bone.setScale(0.7f);
            sprite.setFromEntity(this, this.priority, this.renderLayer);
            sprite.top -=30;
        }
        else
        {
            stage.update();
            bone.setScale(0.7f);

            sprite.setFromEntity(this, this.priority, this.renderLayer);
            sprite.top -=30;
        }
    }

    /**
     * Two probes run at the leading edge. No cell 24 units beyond the rect's half height, or a
     * trigger cell at body height, reverses both the speed and the flip. A zero speed, as after
     * die, skips both branches.
     */
    private void patrolOnGround()
    {
        if (this.velocity.x > 0.0f) {
            this.position.x += this.velocity.x;
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x + (this.sprite.width() / 2.0f), this.position.y+(this.sprite.height()/2)+24, true) == null) {
                this.velocity.x = -this.velocity.x;
                this.bone.getSkeleton().setFlipX(false);
            }
            else if (GamePlayView.tileMap.getTriggerCell(this.position.x + (this.sprite.width() / 2.0f), this.position.y, true) != null) {
                this.velocity.x = -this.velocity.x;
                this.bone.getSkeleton().setFlipX(false);
            }
        }
        else if (this.velocity.x < 0.0f) {
            this.position.x += this.velocity.x;
            if (GamePlayView.tileMap.getCellAtFloat(this.position.x - (this.sprite.width() / 2.0f), this.position.y+(this.sprite.height()/2)+24, true) == null) {
                this.velocity.x = Math.abs(this.velocity.x);
                this.bone.getSkeleton().setFlipX(true);
            }
            else if (GamePlayView.tileMap.getTriggerCell(this.position.x - (this.sprite.width() / 2.0f), this.position.y, true) != null) {
                this.velocity.x = Math.abs(this.velocity.x);
                this.bone.getSkeleton().setFlipX(true);
            }
        }
    }

    /**
     * Changes facing only, never position. With followRange 80, a player more than 80 units left
     * or right turns the enemy; inside that band it keeps its facing.
     */
    private void followPlayer() {
        if (this.stage.currentAnimation != AnimationIds.DIE) {
            if (this.normalFrame.x - this.followRange > GamePlayView.player.normalFrame.x) {
                this.bone.getSkeleton().setFlipX(false);
            } else if (this.normalFrame.x + this.followRange < GamePlayView.player.normalFrame.x) {
                this.bone.getSkeleton().setFlipX(true);
            }
        }
    }


    private void bobVertical()
    {
        if (velocity.y > 0.0f)
        {
            position.y += velocity.y;
            if (position.y > patrolTop) velocity.y = -velocity.y;
        }
        else
        {
            position.y += velocity.y;
            if (position.y < patrolBottom) velocity.y = Math.abs(velocity.y);
        }
    }

    private void patrolBetweenBounds()
    {
        if (velocity.x > 0.0f)
        {
            position.x += velocity.x;
            if (position.x > patrolRight)
            {
                velocity.x = -velocity.x;
                bone.getSkeleton().setFlipX(false);
            }
        }
        else
        {
            position.x += velocity.x;
            if (position.x < patrolLeft)
            {
                velocity.x = Math.abs(velocity.x);
                bone.getSkeleton().setFlipX(true);
            }
        }
    }

    /**
     * x is clamped to 4 only on the side acceleration points to, and y is capped at 15 with no
     * lower bound. After die, hitFrame.y runs from -8 in steps of 0.5 per frame, reaching 0 after
     * 16 frames and 15 after 46.
     */
    private void applyAcceleration()
    {
        if (acceleration.x > 0.0f)
        {
            hitFrame.x += acceleration.x;
            if (hitFrame.x > 4.0f) hitFrame.x = 4.0f;
        }
        else
        {
            hitFrame.x += acceleration.x;
            if (hitFrame.x < -4.0f) hitFrame.x = -4.0f;
        }
        hitFrame.y += acceleration.y;
        if (hitFrame.y > 15.0f) hitFrame.y = 15.0f;
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch)
    {
        sprite.draw(polygonSpriteBatch, this);
        SpineAnimation.draw(polygonSpriteBatch, stage.animation.skeleton);
    }

    @Override
    public boolean collidesWith(ActorBase actorBase)
    {
        // slotIndex 0 is the player, so the cast happens only inside this test. Dino form kills
        // the enemy; otherwise contact counts only if the player is not already hurt.
        if (actorBase.slotIndex == 0 && stage.currentAnimation != AnimationIds.DIE)
        {
            if (((Player) actorBase).dinoActive) die();
            else if (!GamePlayView.player.isHurt()) ((Player) actorBase).onEnemyContact(this);
        }

        return false;
    }

    /**
     * Resets the vertical impulse and subtracts i. The enemy then either dies or plays
     * hurtLevitate once along with the sound passed in. Once the units reach zero, further calls
     * do nothing.
     */
    public void takeDamage(Object posX, int i)
    {
        if (world.maxUnits > 0)
        {
            hitFrame.y = 0.0f;
            world.maxUnits -= i;
            if (world.maxUnits <= 0) die();
            else
            {
                stage.setAnimation(hurtLevitateAnimId, false, 1);
                SoundManager.playSound(posX);
            }
        }
    }

    /**
     * enemyKilled is set on every call, but the arc starts only once. The body is pushed away from
     * the player at 0.5 per frame and given a y impulse of -8. Both speeds are zeroed so that slot
     * movement stops.
     */
    public void die()
    {
        GamePlayView.enemyKilled = true;
        if (stage.currentAnimation != AnimationIds.DIE)
        {
            world.maxUnits = 0;
            if (GamePlayView.player.normalFrame.x < normalFrame.x) acceleration.x = 0.5f;
            else acceleration.x = -0.5f;
            acceleration.y = 0.5f;
            hitFrame.y = -8.0f;
            bone.getSkeleton().setFlipY(false);
            velocity.x = 0.0f;
            velocity.y = 0.0f;
            stage.setAnimation(AnimationIds.DIE, false, -1);
            SoundManager.playSound(AnimationIds.DEATH_SOUND);
        }
    }

    @Override
    public void onEvent(int animation) {
        // Every slot returns to LEVITATE after the hurt animation, including walkers that started
        // on LEVITATE_PATROL.
        if (animation == hurtLevitateAnimId) {
            stage.setAnimation(AnimationIds.LEVITATE, false, -1);
        }
    }

    @Override
    public void onEvent(int i, float f, String str) {
    }
}
