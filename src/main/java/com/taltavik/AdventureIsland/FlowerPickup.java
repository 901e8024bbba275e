/*
 * Runs one collectible on the tile map, its kind chosen by slotIndex: flowers in four tints (26,
 * 27, 31, 32), eggs (28, 29, 30), an apple (33) and a bonus item (3000). initialize picks the
 * Spine skeleton and idle animation, shifts the tile position and prepares the animator used once
 * the item is taken. Each update moves launched or kicked eggs, derives the screen position by
 * subtracting the tile map camera and lets the magnet pull eligible items. collidesWith reacts to
 * the player (slot 0) and to slot 2001, and onEvent turns animation ids into rewards or removal.
 * Static fields hold the HUD flower counter drawn by renderCounter.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.FrameAnimation;
import com.taltavik.engine.ObjectManager;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class FlowerPickup extends ActorBase {

    public final int priority2 = 10;

    /**
     * Magnet radius in screen pixels; update compares it squared against the squared distance, so
     * 350 means 122500.
     */
    public static int activationRange = 350;
    /**
     * Degrees added to spinAngle per frame while the HUD icon wobbles; renderCounter flips its
     * sign once the angle passes 10 either way.
     */
    private static float spinDirection = 1.0f;
    public static com.taltavik.platform.Bitmap flowerIcon;
    public static com.taltavik.platform.Bitmap spinningFlower;
    private static Vector32 hudPosition;
    private static String counterText;
    /**
     * Set by collectFlower to start one full turn of the HUD icon; renderCounter clears it when
     * the turn completes.
     */
    private static boolean spinActive = false;

    /**
     * collectedFlowers is zeroed by loadResources and resetFlowers, totalFlowers only by reset, so
     * the total passed to Wallet outlives those calls.
     */
    public static int collectedFlowers = 0;
    public static int totalFlowers = 0;
    public static int flowerTarget = 0;
    /**
     * Added to both counters on each pickup; while it stays 0 a flower adds nothing.
     */
    public static int flowersPerPickup = 0;
    private static float spinAngle = 0.0f;

    /**
     * Puts every static back to its declared initial value; it also nulls hudPosition and
     * spinningFlower, which renderCounter reads without a check, so loadResources must run again
     * before the counter is drawn.
     */
    public static void reset() {
        activationRange     = 350;
        collectedFlowers    = 0;
        totalFlowers        = 0;
        flowerIcon          = null;
        spinningFlower      = null;
        hudPosition         = null;
        flowerTarget        = 0;
        spinActive          = false;
        spinAngle           = 0.0f;
        spinDirection       = 1.0f;
        counterText         = null;
        flowersPerPickup    = 0;
    }

    /**
     * Sets the HUD counter anchor at screen (560, 24) and stops any spin; renderCounter depends on
     * the hudPosition created here. totalFlowers is left alone.
     */
    public static void loadResources() {
        collectedFlowers = 0;
        flowerIcon = Assets.flowerCounterIcon;
        spinningFlower = Assets.flowerCounterSpin;
        hudPosition = new Vector32();
        hudPosition.x = 560.0f;
        hudPosition.y = 24.0f;
        spinActive = false;
    }

    /**
     * World coordinates; normalFrame holds the screen position, which is position minus the tile
     * map camera.
     */
    Vector32 position;
    /**
     * Added to hitFrame on every moving frame, so hitFrame serves as velocity and this as its
     * per-frame change.
     */
    Vector32 acceleration;
    /**
     * Where a kicked egg stops sliding; set by launchAway.
     */
    Vector32 targetPosition;
    Bone rootBone;
    FrameAnimation animator;
    public boolean collected;
    /**
     * Vertical speed at which a launch arc ends.
     */
    Vector32 jumpLimit;
    public boolean launched;
    /**
     * Tint and alpha apply only to the taken-frame bitmap drawn after collection; alpha fades
     * towards 0.
     */
    private int tintRed;
    private int tintGreen;
    private int tintBlue;
    private float alpha;
    /**
     * Magnet blend factor, grown by lerpStep on each frame in range and capped at 0.3.
     */
    private float lerpAmount;
    private float lerpStep;

    public FlowerPickup() {
    }

    /**
     * setupAnimation must come first because it creates stage, which applyOffset, the rootBone
     * lookup and the updates below all use. launched must be set before this call to start the
     * upward arc: with hitFrame.y at -10, acceleration 0.3 and a limit of 10, the arc ends after
     * about 67 frames.
     */
    public void initialize(int slotID, float x, float y) {
        slotIndex = slotID;
        normalFrame = new Vector32();
        position = new Vector32(x, y);
        setupAnimation();
        priority = 0;
        renderLayer = 0;
        sprite = new Rect(this, priority, renderLayer);
        applyOffset();
        hitFrame = new Vector32();
        jumpLimit = new Vector32();
        acceleration = new Vector32(0.1f, 0.3f);
        targetPosition = new Vector32();
        rootBone = stage.animation.skeleton.findBone("root");
        lerpAmount = 0.0f;
        lerpStep = 0.05f;
        if (launched) {
            hitFrame.y = -10.0f;
            jumpLimit.y = 10.0f;
        }
        stage.update();
        stage.update();
        stage.update();
        animator = new FrameAnimation(this);
        animator.setAnimation(Assets.flowerTakenFrames, 300);
    }

    /**
     * Moves the tile origin 24 pixels right and down; the apple (33) sits 10 lower and eggs 28 to
     * 30 sit 5 higher. An egg placed at (96, 48) ends at (120, 67) before the camera is
     * subtracted.
     */
    private void applyOffset() {
        if (slotIndex == 33) {
            position.x += 24.0f;
            position.y = (position.y + 24.0f) + 10.0f;
        } else if (slotIndex == 29 || slotIndex == 28 || slotIndex == 30) {
            position.x += 24.0f;
            position.y = (position.y + 24.0f) - 5.0f;
        } else {
            position.x += 24.0f;
            position.y += 24.0f;
        }
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        stage.update();
    }

    /**
     * The apple uses its own atlas and skeleton; every other slot uses the fruit skeleton. Slots
     * not matched below get no animation set here.
     */
    private void setupAnimation() {
        SpineAnimation anim = slotIndex == 33
                ? new SpineAnimation(this, Assets.appleAtlas, Assets.appleSkeleton)
                : new SpineAnimation(this, Assets.fruitAtlas, Assets.fruitSkeleton);
        stage = new PromoSpineState(this, anim);
        if (slotIndex == 33) {
            stage.setAnimation(AnimationIds.APPLE_IDLE, false, -1);
        } else if (slotIndex == 29 || slotIndex == 28 || slotIndex == 30) {
            stage.setAnimation(AnimationIds.EGG_IDLE, false, -1);
        } else if (slotIndex == 26) {
            // These tint values are used only when draw shows the taken frames after collection.
            tintRed   = 255;
            tintGreen = 25;
            tintBlue  = 0;
            alpha     = 255.0f;
            stage.setAnimation(AnimationIds.FLOWER_RED, false, -1);
        } else if (slotIndex == 27) {
            tintRed   = 30;
            tintGreen = 144;
            tintBlue  = 255;
            alpha     = 255.0f;
            stage.setAnimation(AnimationIds.FLOWER_BLUE, false, -1);
        } else if (slotIndex == 31) {
            tintRed   = 255;
            tintGreen = 255;
            tintBlue  = 0;
            alpha     = 255.0f;
            stage.setAnimation(AnimationIds.FLOWER_YELLOW, false, -1);
        } else if (slotIndex == 32) {
            tintRed   = 148;
            tintGreen = 0;
            tintBlue  = 211;
            alpha     = 255.0f;
            stage.setAnimation(AnimationIds.FLOWER_PURPLE, false, -1);
        } else if (slotIndex == 3000) {
            stage.setAnimation(AnimationIds.BONUS_ITEM_IDLE, false, -1);
        }
        stage.update();
        stage.update();
        stage.update();
    }

    @Override
    public void update() {
        if (launched) {
            hitFrame.y += acceleration.y;
            position.y += hitFrame.y;
            // Once the falling speed passes jumpLimit the arc ends: egg 28 starts cracking, the
            // item is raised 115 pixels and launched is cleared, so this runs once.
            if (hitFrame.y > jumpLimit.y) {
                switch (slotIndex) {
                    case 28:
                        stage.setAnimation(AnimationIds.EGG_SPECIAL_CRACK, false, 1);
                        break;
                }
                position.y -= 115.0f;
                launched = false;
            }
        }

        // eggs slide towards the target position while being kicked away
        if (stage.currentAnimation == AnimationIds.EGG_SPECIAL_KICK || stage.currentAnimation == AnimationIds.EGG_FRUIT_KICK
                || stage.currentAnimation == AnimationIds.EGG_ABILITY_KICK || stage.currentAnimation == AnimationIds.EGG_BONUS_KICK) {
            // A right kick starts at hitFrame (9, -3); with acceleration 0.1 it covers the 144
            // pixels on the 15th frame. A left kick starts at -9 and the same +0.1 slows it, so it
            // needs 18 frames. Clamping also zeroes acceleration.x for the rest of this instance's
            // life.
            hitFrame.x += acceleration.x;
            hitFrame.y += acceleration.y;
            // The skeleton flipX is set in launchAway when the egg is kicked left. It decides whether the
            // target bounds x from below or from above.
            if (rootBone.getSkeleton().getFlipX()) {
                position.x += hitFrame.x;
                if (position.x < targetPosition.x) {
                    position.x = targetPosition.x;
                    acceleration.x = 0.0f;
                    hitFrame.x = 0.0f;
                }
            } else {
                position.x += hitFrame.x;
                if (position.x > targetPosition.x) {
                    position.x = targetPosition.x;
                    acceleration.x = 0.0f;
                    hitFrame.x = 0.0f;
                }
            }
            position.y += hitFrame.y;
            // targetPosition.y is the starting height, so the -3 start makes a hop: y rises for 10
            // frames and passes the start again around frame 20, where it is clamped.
            if (position.y > targetPosition.y) {
                position.y = targetPosition.y;
                acceleration.y = 0.0f;
                hitFrame.y = 0.0f;
            }
        }
        // Recomputed after movement so the magnet check and drawing use this frame's position.
        normalFrame.x = position.x - GamePlayView.tileMap.cameraX;
        normalFrame.y = position.y - GamePlayView.tileMap.cameraY;
        // The taken apple follows the player's screen x instead of its own.
        if (stage.currentAnimation == AnimationIds.APPLE_TAKEN) {
            normalFrame.x = GamePlayView.player.normalFrame.x;
        }

        // magnet pulls pickups within range towards the player
        if (Magnet.magnetActive && slotIndex != 28
                && slotIndex != 33
                && slotIndex != 38
                && MathTables.squaredDistance(normalFrame, GamePlayView.player.normalFrame) <= activationRange * activationRange) {
            position.x = MathTables.lerp(position.x, GamePlayView.player.normalFrame.x + GamePlayView.tileMap.cameraX, lerpAmount);
            position.y = MathTables.lerp(position.y, GamePlayView.player.normalFrame.y + GamePlayView.tileMap.cameraY, lerpAmount);
            lerpAmount += lerpStep;
            if (lerpAmount > 0.3f) {
                lerpAmount = 0.3f;
            }
        }
        stage.update();
        sprite.setFromEntity(this, priority, renderLayer);

        // Alpha keeps 90% per frame: 255, 229.5, 206.6 and so on, approaching zero without
        // reaching it.
        if (collected) {
            animator.update();
            alpha = MathTables.lerp(alpha, 0.0f, 0.1f);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        // The apple always draws its skeleton, even once taken; other collected items draw the
        // current taken frame centred on the screen position, tinted and fading.
        if (slotIndex == 33) {
            SpineAnimation.draw(polygonSpriteBatch, stage.animation.skeleton);
        } else if (this.collected) {
            Bitmap.drawBitmapTinted(polygonSpriteBatch,
                    animator.frames[animator.currentAnimation][animator.currentFrame],
                    (int) (normalFrame.x - animator.getWidth() / 2),
                    (int) (normalFrame.y - animator.getHeight() * 0.5f),
                    0.0f, 0.0f, 0.0f, 1.0f, 1.0f,
                    tintRed, tintGreen, tintBlue, (int) alpha);
        } else {
            SpineAnimation.draw(polygonSpriteBatch, stage.animation.skeleton);
        }
    }

    @Override
    public boolean collidesWith(ActorBase collider) {
        // Only the player (slot 0) collects; a hurt, dead, respawning or busy player is ignored
        // and the call returns false.
        if (collider.slotIndex == 0) {
            Player player = (Player) collider;
            if (player.isHurt() || player.isDead() || Player.isRespawning || player.isBusy()) {
                return false;
            }

            switch (slotIndex) {
                case 26:
                    // Each flower counts only from its idle animation and while not collected, so
                    // repeated contact adds once. onEvent also calls collectFlower when a
                    // flower-taken id arrives.
                    if (stage.currentAnimation == AnimationIds.FLOWER_RED && !collected) {
                        animator.setAnimation(0, true, 1);
                        collectFlower();
                        SoundManager.playSound(AnimationIds.SOUND_FLOWER_TAKEN);
                        markCollected();
                    }
                    break;

                case 27:
                    if (stage.currentAnimation == AnimationIds.FLOWER_BLUE && !collected) {
                        animator.setAnimation(0, true, 1);
                        collectFlower();
                        SoundManager.playSound(AnimationIds.SOUND_FLOWER_TAKEN);
                        markCollected();
                    }
                    break;

                case 28:
                    // An egg gives its reward only in its reward animation; touching it while idle
                    // kicks it away instead, and onEvent switches to the reward when it receives
                    // the kick id.
                    if (stage.currentAnimation == AnimationIds.EGG_SPECIAL_REWARD) {
                        GamePlayView.eggRewardTaken = true;
                        GamePlayView.player.dinoActive = true;
                        GamePlayView.player.dinoTimer = 0;
                        GamePlayView.currentView.onSpecialPowerStart();
                        ((Genie) GamePlayView.player.dinoEntity).smoothing = false;
                        MusicManager.stopGamePlayMusic2();
                        MusicManager.playGenieMusic();
                        markCollected();
                        GamePlayView.startSpecialPower();
                        return true;
                    } else if (stage.currentAnimation == AnimationIds.EGG_IDLE) {
                        stage.setAnimation(AnimationIds.EGG_SPECIAL_KICK, false, 1);
                        launchAway();
                    }
                    break;

                case 29:
                    if (stage.currentAnimation == AnimationIds.EGG_BONUS_REWARD) {
                        GamePlayView.eggRewardTaken = true;
                        GamePlayView.player.applyBonusEgg();
                        markCollected();
                        return true;
                    } else if (stage.currentAnimation == AnimationIds.EGG_IDLE) {
                        stage.setAnimation(AnimationIds.EGG_BONUS_KICK, false, 1);
                        launchAway();
                    }
                    break;

                case 30:
                    if (stage.currentAnimation == AnimationIds.EGG_ABILITY_REWARD) {
                        GamePlayView.eggRewardTaken = true;
                        GamePlayView.player.applyAbilityEgg();
                        markCollected();
                        return true;
                    } else if (stage.currentAnimation == AnimationIds.EGG_IDLE) {
                        stage.setAnimation(AnimationIds.EGG_ABILITY_KICK, false, 1);
                        launchAway();
                    }
                    break;

                case 31:
                    if (stage.currentAnimation == AnimationIds.FLOWER_YELLOW && !collected) {
                        animator.setAnimation(0, true, 1);
                        collectFlower();
                        SoundManager.playSound(AnimationIds.SOUND_FLOWER_TAKEN);
                        markCollected();
                    }
                    break;

                case 32:
                    if (stage.currentAnimation == AnimationIds.FLOWER_PURPLE && !collected) {
                        animator.setAnimation(0, true, 1);
                        collectFlower();
                        SoundManager.playSound(AnimationIds.SOUND_FLOWER_TAKEN);
                        markCollected();
                    }
                    break;

                case 33:
                    // The drink is applied first; if health is still not full, world.maxUnits is
                    // set to totalUnits, otherwise stored health is filled to storedHealthMax. A
                    // player who can act carries the apple, which then plays APPLE_TAKEN, and
                    // onEvent removes it when that id arrives; otherwise the call returns true at
                    // once.
                    if (stage.currentAnimation == AnimationIds.APPLE_IDLE) {
                        GamePlayView.player.takeHealthDrink();
                        if (!GamePlayView.player.isHealthFull()) {
                            GamePlayView.player.world.maxUnits = GamePlayView.player.world.totalUnits;
                        } else {
                            Player.storedHealth = Player.storedHealthMax;
                        }
                        markCollected();
                        if (player.canAct()) {
                            GamePlayView.player.fruitCarried = true;
                            stage.setAnimation(AnimationIds.APPLE_TAKEN, false, 1);
                            position.y += 20.0f;
                        } else {
                            return true;
                        }
                    }
                    break;

                case 3000:
                    // Adds 10 to the bonus meter, capped at 50: 45 becomes 55 and is clamped to
                    // 50. This case returns true on every player contact, idle or not.
                    if (stage.currentAnimation == AnimationIds.BONUS_ITEM_IDLE) {
                        GamePlayView.currentView.bonusMeter += 10;
                        if (GamePlayView.currentView.bonusMeter >= 50) {
                            GamePlayView.currentView.bonusMeter = 50;
                        }
                        markCollected();
                    }
                    return true;
            }
        } else if (collider.slotIndex == 2001 && collider.stage.currentAnimation == 0
                && stage.currentAnimation == AnimationIds.EGG_IDLE) {
            // A slot 2001 collider in its animation 0 cracks an idle egg; the bonus egg (29) has
            // no case and stays idle.
            switch (slotIndex) {
                case 28:
                    stage.setAnimation(AnimationIds.EGG_SPECIAL_CRACK, false, 1);
                    break;
                case 30:
                    stage.setAnimation(AnimationIds.EGG_ABILITY_CRACK, false, 1);
                    break;
                case 33:
                    stage.setAnimation(AnimationIds.EGG_FRUIT_CRACK, false, 1);
                    break;
            }
        }
        // Reached by every path that did not return early, including a flower touched again after
        // collection.
        return false;
    }

    /**
     * Flags the tile at this actor's origin as used in TileMap and marks the view's state as
     * unsaved.
     */
    private void markCollected() {
        collected = true;
        TileMap.tileUsed[originZ][originY][originX] = true;
        GamePlayView.currentView.stateSaved = false;
    }

    /**
     * Compares screen x: an item right of the player is sent 144 pixels further right, otherwise
     * 144 to the left with the skeleton flipped, which update reads to pick the clamp direction.
     * Both start with an upward speed of 3.
     */
    private void launchAway() {
        if (normalFrame.x > GamePlayView.player.normalFrame.x) {
            hitFrame.x = 9.0f;
            hitFrame.y = -3.0f;
            targetPosition.x = position.x + 144.0f;
            targetPosition.y = position.y;
            rootBone.getSkeleton().setFlipX(false);
        } else {
            hitFrame.x = -9.0f;
            hitFrame.y = -3.0f;
            targetPosition.x = position.x - 144.0f;
            targetPosition.y = position.y;
            rootBone.getSkeleton().setFlipX(true);
        }
    }

    @Override
    public void onEvent(int eventId) {
        // Event 0 requests removal but does not end the method; the chain below is still checked.
        if (eventId == 0) {
            ObjectManager.objectRemoved = true;
        }
        if (eventId == AnimationIds.APPLE_TAKEN) {
            ObjectManager.objectRemoved = true;
        } else if (eventId == AnimationIds.EGG_ABILITY_CRACK || eventId == AnimationIds.EGG_ABILITY_KICK) {
            stage.setAnimation(AnimationIds.EGG_ABILITY_REWARD, false, -1);
        } else if (eventId == AnimationIds.EGG_BONUS_KICK) {
            stage.setAnimation(AnimationIds.EGG_BONUS_REWARD, false, -1);
        } else if (eventId == AnimationIds.EGG_SPECIAL_CRACK || eventId == AnimationIds.EGG_SPECIAL_KICK) {
            stage.setAnimation(AnimationIds.EGG_SPECIAL_REWARD, false, -1);
        } else if (eventId == AnimationIds.EGG_FRUIT_CRACK || eventId == AnimationIds.EGG_FRUIT_KICK) {
            stage.setAnimation(AnimationIds.EGG_FRUIT_REWARD, false, -1);
        } else if (eventId == AnimationIds.FLOWER_RED_TAKEN || eventId == AnimationIds.FLOWER_BLUE_TAKEN
                || eventId == AnimationIds.FLOWER_YELLOW_TAKEN || eventId == AnimationIds.FLOWER_PURPLE_TAKEN) {
            Log2.info("flower taken");
            collectFlower();
            markCollected();
            ObjectManager.objectRemoved = true;
        }
    }

    @Override
    public void onEvent(int messageId, float objectId, String objectName) {
        // Only message 1 is handled; objectId and objectName are ignored.
        if (messageId == 1) {
            SoundManager.playSound(AnimationIds.SOUND_EGG_CRACK);
        }
    }

    /**
     * Adds flowersPerPickup to both counters, passes the running total to Wallet, starts the HUD
     * spin and copies collectedFlowers into the view's flowerCount.
     */
    private static void collectFlower() {
        FlowerPickup.collectedFlowers += flowersPerPickup;
        FlowerPickup.totalFlowers += flowersPerPickup;
        Wallet.setFruitCount(FlowerPickup.totalFlowers);
        spinActive = true;
        GamePlayView.currentView.flowerCount = collectedFlowers;
    }

    public static int getCollectedFlowers() {
        return collectedFlowers;
    }

    /**
     * Clears only the level counter and the view's copy; totalFlowers and the wallet keep their
     * values.
     */
    public static void resetFlowers() {
        collectedFlowers = 0;
        GamePlayView.currentView.flowerCount = collectedFlowers;
    }

    /**
     * Unlike resetFlowers, this leaves the view's flowerCount unchanged.
     */
    public static void setCollectedFlowers(int count) {
        collectedFlowers = count;
    }

    /**
     * Draws the HUD flower icon, the rotating flower and the "collected/target" text, for example
     * "3/20", at hudPosition.
     */
    static public void renderCounter(PolygonSpriteBatch polygonSpriteBatch) {
        // a full turn after a pickup, otherwise a slow wobble
        if (spinActive) {
            spinAngle -= 20.0f;
            // The clamp lets the equality test end the turn even from an odd starting angle: from
            // 7, eighteen steps reach -353 and the next is clamped to -360. From 0 it lands on
            // -360 exactly after 18 steps.
            spinAngle = spinAngle < -360.0f ? -360.0f : spinAngle;
            if (spinAngle == -360.0f) {
                spinActive = false;
                spinAngle = 0.0f;
            }
        } else if (!GamePlayView.gamePaused) {
            // The sign flips only once the angle is past 10 either way, so the wobble swings
            // between -11 and 11, one degree per frame, and holds still while paused; a full turn
            // ignores the pause.
            if (spinAngle > 10.0f && spinDirection > 0) {
                spinDirection = -spinDirection;
            } else if (spinAngle < -10.0f && spinDirection < 0) {
                spinDirection = -spinDirection;
            }
            spinAngle += spinDirection;
        }
        // Only flowerIcon is reloaded here; spinningFlower and hudPosition must already be set by
        // loadResources.
        if (flowerIcon == null) {
            flowerIcon = Assets.flowerCounterIcon;
        }
        Bitmap.drawBitmapAt(polygonSpriteBatch, flowerIcon, hudPosition.x, hudPosition.y);
        // The pivot uses half the height for both axes.
        Bitmap.drawBitmapScaledAt(polygonSpriteBatch, spinningFlower,
                hudPosition.x, hudPosition.y,
                spinningFlower.getHeight() / 2, spinningFlower.getHeight() / 2,
                spinAngle, 1.0f, 1.0f);

        counterText = collectedFlowers + "/" + flowerTarget;
        // The text sits 40% across and 30% down the icon and is drawn at half scale.
        float textX = hudPosition.x + flowerIcon.getWidth() * 0.4f;
        float textY = hudPosition.y + flowerIcon.getHeight() * 0.3f;
        GameManager.flowerCountFont.drawTextTransformed(counterText, polygonSpriteBatch,
                (int) textX, (int) textY,
                255, 255,
                255, 255,
                0.0f, 0.0f, 0.0f, 0.5f, 0.5f);
    }
}
