/*
 * Runs a timed reward chest: a stored start time drives a 300-minute countdown, shown as hours and
 * minutes on a panel with a timer ring and a lock. Tapping the panel before time is up opens a
 * purchase prompt with the remaining time; once ready, it opens a dimmed overlay with locked and
 * award animations. Message 22 marks the reward as claimed and restarts the countdown from now. A
 * later tap on the claim sprite's "boundingbox" attachment adds the flowers to the wallet and
 * closes the overlay. The flags and start time are static, so every instance shares them, and
 * reset() clears them.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.engine.ActorBase;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.TimelineManager;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Storage;

public class TreasureChest extends ActorBase {
    /**
     * Default used when no start time is stored; the constructor treats it as "ready to claim at
     * once".
     */
    private final int defaultStartTime = 999;
    public static boolean claimReady = false;
    public static boolean rewardClaimed = false;
    public static float chestX = 40f, chestY = 91.2f;
    public static long startTime;
    private SkeletonData skeletonData;

    private int rewardFlowers;

    SpineAnimation timerRing;
    SpineAnimation chestSprite;
    public boolean isOpen;
    Bitmap rewardPanel;
    Bitmap dogTagsImage;
    Bitmap lockImage;
     float minutesLeft;
     int hoursLeft;
    int flowerReward;

    private SpineAnimation claimSprite, lockedSprite;
    private TextureAtlas skeletonAtlas;
    FrameTimer recoverTimer = new FrameTimer(0.15f);

    Vector32 zeroPoint = new Vector32(0.0f, 0.0f);
    FrameTimer flashTimer;
    private SpineAnimation awardSprite;
    private BitmapFont font;
    SpriteBox progressBar;
    TimelineManager effects;
    FrameTimer pulseTimer;

    public TreasureChest(Vector32 position) {
        TreasureChest.chestX = position.x;
        TreasureChest.chestY = position.y;
        // A missing key yields "999", which parses to the default value and so marks the chest
        // ready.
        startTime = Long.parseLong(Storage.getValueOrDefault("treasure_chest_start_time", "" + defaultStartTime));
        if (startTime == defaultStartTime) {
            claimReady = true;
        }
        flashTimer = new FrameTimer(2.0f);

        loadSprites();
        createTimerSprite();

        Assets.loadRewardSpine(true);
        Assets.initRewardSpine();
        awardSprite = new SpineAnimation(this, Assets.rewardAtlas, Assets.rewardSkeletonData);
        awardSprite.skeleton.setPosition(400, 240);
        awardSprite.setAnimationById(PlatformService.hashString("awardReveal"), false);

        try {
            font = GameManager.gameplayFont;
            loadImages();
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        // Built after loadImages because its size is the reward panel scaled by 1.2; it is
        // anchored at the chest position and is also the panel's tap area.
        progressBar = SpriteBox.create(5,rewardPanel,(int)chestX,(int)chestY,(int)(rewardPanel.getWidth()*1.2f),(int)(rewardPanel.getHeight()*1.2f));
        effects = new TimelineManager();
        pulseTimer = new FrameTimer(2.0f);
    }

    /**
     * With startTime 0, the next updateTimer sees far more than 300 minutes elapsed, so claimReady
     * becomes true again on the next frame.
     */
    public static void reset() {
        claimReady = false;
        rewardClaimed = false;
        startTime = 0;
    }

    private void loadImages() {
        rewardPanel = new Bitmap("images//treasureBox/treasurechest_reward_panel");
        dogTagsImage = new Bitmap("images/treasureBox/free_dogtags.png");
        lockImage = new Bitmap("images/treasureBox/lock");
    }

    private void loadSprites() {
        // The three chest sprites below share this atlas and skeleton data, but each keeps its own
        // animation state and position.
        if (skeletonAtlas == null) {
            skeletonAtlas = Bitmap.loadAtlas("images/PickUps/skeleton" + ".atlas");
            SkeletonJson json = new SkeletonJson(skeletonAtlas);
            json.setScale(0.2f);
            skeletonData = json.readSkeletonData(Gdx.files.internal("images/PickUps/skeleton" + ".json"));
        }
        chestSprite = new SpineAnimation(this, skeletonAtlas, skeletonData);
        chestSprite.setAnimationById(AnimationIds.chestIdle, true);

        lockedSprite = new SpineAnimation(this, skeletonAtlas, skeletonData);
        lockedSprite.skeleton.setPosition(400, 384);
        lockedSprite.setAnimationById(AnimationIds.chestLocked, false);

        claimSprite = new SpineAnimation(this, skeletonAtlas, skeletonData);
        claimSprite.skeleton.setPosition(400, 480 / 2);
        claimSprite.setAnimationById(AnimationIds.chestClaim, false);
    }

    private void createTimerSprite() {
        Assets.loadTimerSpine(true);
        timerRing = new SpineAnimation(this, Assets.timerAtlas,Assets.timerSkeletonData);
        timerRing.skeleton.setPosition(chestX - 48f, chestY -14f);
        timerRing.setAnimationById(AnimationIds.timerCountdown, true);
        timerRing.skeleton.getRootBone().setScale(0.65f);
    }

    /**
     * The overlay sprites only advance while the chest is open; updateTimer runs every frame so
     * the panel text stays current.
     */
    public void update() {
        if (chestSprite != null) {
            chestSprite.update();
        }
        if (isOpen) {
            awardSprite.update();
            lockedSprite.update();
            // Reapplied every frame while open, so the award skeleton always draws at double size.
            awardSprite.skeleton.getRootBone().setScale(2, 2);
            claimSprite.update();
        }
       // pulseTimer starts on a claim and stops after it fires once; while it runs, draw keeps the
       // overlay branch even though isOpen is false.
       if(pulseTimer.update()){
           pulseTimer.stop();
       }
        effects.updateAll();
        updateTimer();
    }

    public void draw(PolygonSpriteBatch polygonSpriteBatch) {
        if (!isOpen && !pulseTimer.isRunning()) {
            renderRewardPanel(polygonSpriteBatch);
        } else {
            // Dims the whole 800x480 screen with black at alpha 180 before the claimed view is
            // drawn over it.
            Bitmap.drawColorRect(polygonSpriteBatch,0,0,800,480,0,0,0,180);
            renderClaimed(polygonSpriteBatch);
        }
        effects.drawAll(polygonSpriteBatch);
    }

    private void renderRewardPanel(PolygonSpriteBatch polygonSpriteBatch) {

        progressBar.draw(polygonSpriteBatch);

        // For example, 2 hours and 5 minutes left gives "2H:5M"; the text is centred a little
        // right of the panel's x and below its y.
        String text = hoursLeft + "H:" + (int) (minutesLeft) + "M";
        float x = (progressBar.getX() + progressBar.width*0.12f)- (font.measureWidth(text)/2)*1;
        float y = (progressBar.getY() - (progressBar.height * 0.30f))-(font.getLineHeight()/2)*1;
        if (claimReady) {
            text = "Claim Now!";

            x= (progressBar.getX() + progressBar.width*0.02f) - (font.measureWidth(text)/2)*1;
            y = (progressBar.getY() - (progressBar.height * 0.30f))-(font.getLineHeight()/2)*1;
        }
        font.drawTextScaled(text,polygonSpriteBatch,x,y,255,255,255,255,1);
        if (!claimReady && timerRing != null)
            SpineAnimation.draw(polygonSpriteBatch, timerRing.skeleton);
        chestSprite.skeleton.setPosition(chestX, chestY + 10);
        SpineAnimation.draw(polygonSpriteBatch, chestSprite.skeleton);

        if (!claimReady)
            Bitmap.drawBitmap(polygonSpriteBatch, lockImage, (int) (chestSprite.skeleton.getX() - 15), (int) (chestSprite.skeleton.getY() - 18));
        Bitmap.drawBitmapAt(polygonSpriteBatch, dogTagsImage,(progressBar.getX()-dogTagsImage.getWidth()/2),progressBar.getY()+(progressBar.height*0.27f));
    }

    private void renderClaimed(PolygonSpriteBatch polygonSpriteBatch) {
        if (isOpen) {
            // Once claimed, the looping claim sprite with a centred "CLAIM" label replaces the
            // locked sprite; the award animation is always drawn last, on top.
            if (rewardClaimed) {
                SpineAnimation.draw(polygonSpriteBatch, claimSprite.skeleton);
                font.drawTinted("CLAIM", polygonSpriteBatch, 400 - font.measureWidth("CLAIM") / 2, (int) (384  - font.getLineHeight() / 2), 255, 255, 255, 255);
            }
            if(!rewardClaimed)
                SpineAnimation.draw(polygonSpriteBatch, lockedSprite.skeleton);
            SpineAnimation.draw(polygonSpriteBatch, awardSprite.skeleton);

        }
    }
    private void updateTimer() {
        // the chest unlocks 300 minutes after the stored start time
        minutesLeft = 300.0f - (float) (PlatformService.currentTimeMillis() - startTime) / 1000.0f / 60.0f;
        // This only ever sets the flag; it is cleared by startReward and by a completed claim.
        if (minutesLeft <= 0) {
            claimReady = true;
        }
        // Example: 175 minutes elapsed leaves 125.x minutes, giving hoursLeft 2 and minutesLeft 5
        // after the next line drops the fraction. That gives openingPercent 125/300 ≈ 0.417.
        hoursLeft = (int) (minutesLeft / 60);
        minutesLeft = (int) (minutesLeft % 60);
        float openingPercent = (float) (hoursLeft * 60 + minutesLeft) / 300.0f;
        if (this.timerRing != null) {
            // Sets the ring's track time to the elapsed fraction of the countdown animation's
            // length. For example, 0.417 remaining puts it at about 0.583 of the length.
            timerRing.setTrackTime(Math.abs(1.0f - openingPercent) * timerRing.animationState.getCurrent(0).getAnimationEnd());
            this.timerRing.update();
        }

    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean collidesWith(ActorBase otherActor) {
        return false;
    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void onEvent(int messageID, float timeStamp, String message) {
        // Sets the claimed state first so renderClaimed switches from the locked sprite to the
        // claim sprite on the next draw.
        if (messageID == 22 ) {
            rewardClaimed = true;
            lockedSprite.skeleton.setPosition(400, 240);
            claimSprite.skeleton.setToSetupPose();
            // Integer division: with a divisor of 2 this gives 250; any remainder is dropped.
            flowerReward = 500 / AnimationIds.rewardDivisor;
            claimSprite.setAnimationById(AnimationIds.chestClaim, true);
            // Two updates apply the reset pose and the new animation before the next draw.
            claimSprite.update();
            claimSprite.update();
            startReward(flowerReward);
        }
    }
    /**
     * Clears readiness and restarts the countdown at once, so the timer ring and panel text start
     * a fresh 300 minutes.
     */
    private void startReward(int reward) {
        this.rewardFlowers = reward;
        claimReady = false;
        saveStartTime();
    }
    private void saveStartTime() {
        // Stored as a decimal string so the constructor can parse it back and resume the countdown
        // on the next launch.
        startTime = PlatformService.currentTimeMillis();
        Storage.saveValue("treasure_chest_start_time", startTime + "");

        String notificationId = Storage.getValueOrDefault("treasure_chest_notification_time", "NA");
        if (!notificationId.equalsIgnoreCase("NA")) {
            long nid = Long.parseLong(notificationId);
        }
    }

    /**
     * Returns whether the touch was consumed. Non-press events skip all checks and still return
     * true.
     */
    public boolean handleTouch(int x, int y, boolean isPress) {
        boolean isTouchHandled = true;
       if(isPress){
           // Hit-tests the claim sprite's attachments; only the one named "boundingbox" counts as
           // the claim button.
           String attachmentName = MathTables.getAttachmentNameAt(x, y, claimSprite);
           boolean isClaimButtonClicked = (attachmentName != null) && (attachmentName.equals("boundingbox"));
           // Needs the overlay open and message 22 already received. It closes the overlay and
           // clears both flags, and the pulse keeps the overlay drawn briefly before the panel
           // returns.
           if (isOpen&&isClaimButtonClicked &&  rewardClaimed) {
               //claim
               Log2.info("IS_TREASURE_CLICKED");
               GameManager.playClickSound();
               isOpen = false;
               claimReady = false;
               rewardClaimed = false;
               recoverTimer.start();
               pulseTimer.start();
               Wallet.showBlueText("+" + flowerReward + " flowers", new Vector32(400, 240));
               Wallet.addFruits(flowerReward);
           }
           else if (progressBar.contains(x, y)&& !isOpen) {
               Log2.info("REVIVE BUTTON");
               onReviveClicked();
               GameManager.playClickSound();
           }
           else {
               isTouchHandled = false;
           }
       }
        return isTouchHandled;
    }

    public void onReviveClicked() {
        // Before the countdown ends, a tap only shows a purchase prompt with the remaining time;
        // once ready, it opens the overlay.
        if (!claimReady) {
            PlatformService.purchaseItem("Wait For Treasure Opening", "Treasure will open in  " + hoursLeft + "H :" + (int) (minutesLeft) + "M");
        } else {
            isOpen = true;
            showClaimReveal();
        }
    }
    public void showClaimReveal(){
        // Restarts both non-looping animations from their start each time the overlay opens.
        lockedSprite.setAnimationById(AnimationIds.chestLocked, false);
        awardSprite.setAnimationById(PlatformService.hashString("awardReveal"), false);
    }

}
