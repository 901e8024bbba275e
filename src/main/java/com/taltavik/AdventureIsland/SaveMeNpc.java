/*
 * Shows a save-me offer driven by a Spine skeleton whose current animation name serves as the menu
 * state. handleButton maps a tapped hitbox plus the current name to the next animation or action,
 * and update calls onAnimationEnd every frame, which acts on the name alone. Watching a video
 * counts towards freeSaveLimit and shows an ad; paying spends flowerCost / FLOWER_PRICE_DIVISOR
 * fruits, and a successful purchase calls grantSaveMe, which adds a life and respawns the player
 * at the NPC. Once the free limit is reached, or ads are skipped, only the paid idle layout is
 * offered.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Rect;
import com.taltavik.engine.Utils;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;

import java.io.IOException;

public class SaveMeNpc extends ActorBase {

    public com.taltavik.platform.SpineAnimation skeleton;
    public Rect collider;
    public boolean insufficientFlowers;
    /**
     * Static, so free video saves are counted across instances until resetCount runs.
     */
    public static int videoWatchCount;
    final int freeSaveLimit = 2;
    /**
     * Integer division by FLOWER_PRICE_DIVISOR gives every price shown and charged.
     */
    final int flowerCost = 125;
    Bone attachBone;
    private BitmapFont font;

    public static void resetCount() {
        videoWatchCount = 0;
    }

    public SaveMeNpc(float x, float y) {
        try {
            skeleton = new com.taltavik.platform.SpineAnimation("images/saveme", "skeleton", 0.5f, this);
            font     = new BitmapFont("/fonts/gameplay/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Overridden just below by playIdleAnimation, which picks the free or paid layout.
        skeleton.setAnimationByName("saveMeIdle", true);
        skeleton.skeleton.setPosition(x, y);
        // Anchor for the price text in the "idle" layout.
        attachBone = skeleton.skeleton.findBone("bone3");
        stage = new PromoSpineState(this, skeleton);
        normalFrame = new Vector32(x, y);
        playIdleAnimation();
        collider = new Rect(this, priority, renderLayer);
    }

    @Override
    public void update() {
        skeleton.update();
        collider.setFromEntity(this, priority, renderLayer);
        onAnimationEnd(skeleton.animationName);
    }

    /**
     * Runs every update and checks only the current name, not whether the animation finished; each
     * branch changes the name, so each fires once. "idle01" passes straight to "idle", "video"
     * counts a watch and shows an ad, and "fruits" attempts a purchase.
     */
    private void onAnimationEnd(String animName) {
        if (skeleton.animationName.equalsIgnoreCase("idle01")) {
            skeleton.setAnimationByName("idle", true);
        } else if (skeleton.animationName.equalsIgnoreCase("video")) {
            SaveMeNpc.videoWatchCount++;
            insufficientFlowers = false;
            GameManager.showVideoAd(null, false);
            playIdleAnimation();
        } else if (skeleton.animationName.equalsIgnoreCase("fruits")) {
            purchaseSave();
        }
    }

    /**
     * The respawn point is the NPC's screen position plus the camera, with y moved by half the
     * stage height; lives rise by one.
     */
    public void grantSaveMe() {
        GamePlayView.viewState = 203;
        GamePlayView.lives++;
        GamePlayView.currentView.respawnPosition.x = normalFrame.x + GamePlayView.tileMap.cameraX;
        GamePlayView.currentView.respawnPosition.y = normalFrame.y + stage.getHeight() / 2 + GamePlayView.tileMap.cameraY;
        GamePlayView.player.revived = true;
    }

    private void purchaseSave() {
        // The same amount is checked and spent; on failure the flag is set and the platform
        // purchase prompt shows the needed count. Either way the idle layout is restored
        // afterwards.
        if (Wallet.hasFruits(flowerCost / AnimationIds.FLOWER_PRICE_DIVISOR)) {
            Wallet.spendFruits(flowerCost / AnimationIds.FLOWER_PRICE_DIVISOR);
            grantSaveMe();
        } else {
            insufficientFlowers = true;
            PlatformService.purchaseItem("Not Enough Flowers",
                    "Need to buy " + flowerCost / AnimationIds.FLOWER_PRICE_DIVISOR + " flowers");
        }
        playIdleAnimation();
    }

    private void playIdleAnimation() {
        // The free layout appears only while fewer than two videos were watched and ads are not
        // skipped.
        if (SaveMeNpc.videoWatchCount < freeSaveLimit && !GameManager.skipAds) {
            skeleton.setAnimationByName("saveMeIdle", true);
            skeleton.update();
        } else {
            skeleton.setAnimationByName("saveMeIdleCost", true);
            skeleton.update();
        }
    }

    @Override
    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        SpineAnimation.draw(polygonSpriteBatch, skeleton.skeleton);

        // In "idle" the price is placed at bone3's offset from the skeleton origin, added to the
        // NPC's screen position and shifted by half a line height.
        if (skeleton.animationName.equalsIgnoreCase("idle") && !GameManager.skipAds) {
            font.drawTextScaled(flowerCost / AnimationIds.FLOWER_PRICE_DIVISOR + "",
                    polygonSpriteBatch,
                    normalFrame.x + attachBone.getWorldX() - skeleton.skeleton.getX(),
                    normalFrame.y + attachBone.getWorldY() - skeleton.skeleton.getY() - font.getLineHeight() / 2,
                    255, 255, 255, 255, 1f);
        } else if (skeleton.animationName.equalsIgnoreCase("saveMeIdleCost")) {
            // The cost layout draws at 0.7 scale, offset right by the width of the undivided cost
            // string.
            font.drawTextScaled(flowerCost / AnimationIds.FLOWER_PRICE_DIVISOR + "",
                    polygonSpriteBatch,
                    normalFrame.x + font.measureWidth(flowerCost + ""),
                    2.0f + (normalFrame.y - font.getLineHeight() / 2),
                    255, 255, 255, 255, 0.7f);
        }
    }

    @Override
    public boolean collidesWith(ActorBase otherActor) {
        return false;
    }

    @Override
    public void onEvent(int eventId) {}

    @Override
    public void onEvent(int messageId, float objectId, String objectName) {}

    /**
     * Any hit on a named hitbox consumes the tap, even when no transition matches the current
     * animation; a miss returns false.
     */
    public boolean handleButton(int screenX, int screenY) {
        boolean consumed = false;
        String tappedBoneName = Utils.getHitboxName(screenX, screenY, skeleton);
        Log2.info(skeleton.animationName);

        if (tappedBoneName != null) {
            if (tappedBoneName.equalsIgnoreCase("saveMeBox")
                    && skeleton.animationName.equalsIgnoreCase("saveMeIdle")) {
                skeleton.setAnimationByName("idle01", false);
            } else if (tappedBoneName.equalsIgnoreCase("freeAd")
                    && skeleton.animationName.equalsIgnoreCase("idle")) {
                skeleton.setAnimationByName("video", false);
            } else if (tappedBoneName.equalsIgnoreCase("cost")
                    && skeleton.animationName.equalsIgnoreCase("idle")) {
                skeleton.setAnimationByName("fruits", false);
            } else if (tappedBoneName.equalsIgnoreCase("saveMeBox")
                    && skeleton.animationName.equalsIgnoreCase("saveMeIdleCost")) {
                purchaseSave();
            } else if (tappedBoneName.equalsIgnoreCase("back")
                    && skeleton.animationName.equalsIgnoreCase("idle")) {
                GamePlayView.currentView.onSaveMeBack();
            }

            consumed = true;
        }
        return consumed;
    }
}
