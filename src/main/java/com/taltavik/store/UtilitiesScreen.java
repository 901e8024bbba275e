/*
 * Shows the utilities page of the store, placing a StoreSlot for each utility at a bone of a Spine
 * skeleton that serves only for layout and is never drawn here. The constructor loads the skeleton
 * and images. onShow calls loadAssets, which builds the palette actors, reads the bones and
 * creates the slots, and it must run before update, draw or the touch handlers walk items.
 * GameManager.adsBlocked decides whether the remove-ads slot joins the row and where boss rush
 * sits. adsUnavailable and skipAds are read again on each frame and on each release.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;

public class UtilitiesScreen extends StoreScreen implements GameInputListener {
    Bone removeAdsBone;
    Bone checkpoint1Bone;
    Bone checkpoint3Bone;
    Bone checkpoint5Bone;
    Bone halfPriceBone;
    Bone oneUpBone;
    Bone twoUpBone;
    Bone fiveUpBone;

    Bone healthBone;
    Bone unlimitedLivesBone;
    Bone bossRushBone;
    Bone doubleFlowerBone;
    Bone singleJumpBone;
    /**
     * Slots in scroll order. There are twelve when ads are not blocked, with removeAds at index 7,
     * and eleven when they are blocked, with singleJump at index 7.
     */
    StoreSlot[] items;

    Bitmap oneUpItem;
    Bitmap twoUpItem;
    Bitmap fiveUpItem;
    Bitmap healthItem;

    Bitmap unlimitedLivesItem;
    Bitmap removeAdsItem;
    Bitmap checkpoint1Item;
    Bitmap checkpoint3Item;
    Bitmap checkpoint5Item;

    Bitmap halfPriceItem;
    Bitmap bossRushItem;
    Bitmap singleJumpItem;

    TextureAtlas atlas;
    SkeletonData skeletonData;

    /**
     * Built by createActors from the palette assets of StoreScreen2; this class never updates or
     * draws them.
     */
    SpineAnimation oneUpActor, twoUpActor, fiveUpActor, healthActor, unlimitedLivesActor, chkpt3Actor, chkpt5Actor, removeAdsActor, halfPriceActor, chkpt1Actor, doubleFlowerActor, bossRushActor;

    //skeleton animation

    SpineAnimation spineActor;

    public UtilitiesScreen(int id, BaseStage baseStage) {
        super(id, baseStage);
        // loadSkeleton must come first, since the SpineAnimation below needs atlas and
        // skeletonData. The origin set next is added to every bone offset when slots are placed.
        loadSkeleton();
        initItems();
        spineActor = new SpineAnimation(this, atlas, skeletonData);
        spineActor.skeleton.setPosition(400.0F, 240.0F);

    }

    private void initItems() {
        oneUpItem = new Bitmap("images/products/Utilities/OneUp.png");
        twoUpItem = new Bitmap("images/products/Utilities/TwoUp.png");
        fiveUpItem = new Bitmap("images/products/Utilities/FiveUp.png");
        healthItem = new Bitmap("images/products/Utilities/health.png");
        unlimitedLivesItem = new Bitmap("images/products/Utilities/unlimitedLife.png");
        removeAdsItem = new Bitmap("images/products/Utilities/RemoveAds.png");
        checkpoint1Item = new Bitmap("images/products/Utilities/1chkpont.png");
        checkpoint3Item = new Bitmap("images/products/Utilities/3chkpont.png");
        checkpoint5Item = new Bitmap("images/products/Utilities/5chkpont.png");
        halfPriceItem = new Bitmap("images/products/Utilities/HalfPriceOff.png");
        bossRushItem = new Bitmap("images/products/Utilities/BossRush.png");
        singleJumpItem = new Bitmap("images/products/Utilities/singleJump.png");
    }


    private void loadSkeleton() {

        // Both asset paths come from this base, so the .atlas and .json files must sit side by
        // side.
        String url = "images/storeScreen/utilities/skeleton";
        if (atlas == null) {
            atlas = Bitmap.loadAtlas(url + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1.0f);
            skeletonData = json.readSkeletonData(Gdx.files.internal(url + ".json"));
        }
    }


    @Override
    public void onEvent(int signal) {
    }

    @Override
    public void onEvent(int iD, float damage, String entityType) {
    }

    /**
     * StoreScreen2.paletteAtlas and paletteSkeleton must be loaded before loadAssets runs, because
     * all twelve actors are built from those same static assets.
     */
    private void createActors() {
        oneUpActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        twoUpActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        fiveUpActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        healthActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        unlimitedLivesActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        removeAdsActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        halfPriceActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        chkpt1Actor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        chkpt3Actor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        chkpt5Actor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        doubleFlowerActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        bossRushActor = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);

    }

    /**
     * Skeleton.findBone returns null for a name that is absent, and createStoreItems would then
     * throw on getX, so these names must match the skeleton data exactly. checkpoint3Bone reads
     * the bone named chkpt2.
     */
    private void findBones() {

        oneUpBone = spineActor.skeleton.findBone("1Up");
        twoUpBone = spineActor.skeleton.findBone("2Up");
        fiveUpBone = spineActor.skeleton.findBone("5Up");
        healthBone = spineActor.skeleton.findBone("health");
        unlimitedLivesBone = spineActor.skeleton.findBone("unlimitedLives");
        removeAdsBone = spineActor.skeleton.findBone("removeAds");
        halfPriceBone = spineActor.skeleton.findBone("productsCostHalf");
        doubleFlowerBone = spineActor.skeleton.findBone("DoubleFlowers");
        checkpoint1Bone = spineActor.skeleton.findBone("chkpt1");
        checkpoint3Bone = spineActor.skeleton.findBone("chkpt2");
        checkpoint5Bone = spineActor.skeleton.findBone("chkpt5");
        bossRushBone = spineActor.skeleton.findBone("bossRush");
        singleJumpBone = spineActor.skeleton.findBone("singleJumpover");

    }

    /**
     * Each slot sits at bone x plus skeleton x, and at skeleton y minus bone y. With the skeleton
     * at (400, 240), a bone at (120, -40) gives a slot at (520, 280).
     */
    private void createStoreItems() {

        //ONEUP
        String[] oneUpText = {"Gives you 1 additional Life, for next play."};

        // TWOUP
        String[] twoUpText = {"Gives you 2 additional Lives, for next play."};

        //FIUP
        String[] fiveUpText = {"Gives you 5 additional Lives, for next play."};


        // UNLIMITED_LIVES
        String[] unlimitedLivesText = {"Gives you infinite Lives."};

        // CHECKPOINT1
        String[] checkpoint1Text = {"Gives you 1 extra checkpoint to place."};

        // CHECKPOINT3
        String[] checkpoint3Text = {"Gives you 3 extra checkpoints to place."};

        // CHECKPOINT5
        String[] checkpoint5Text = {"Gives you 5 extra checkpoints to place."};

//half price
        String[] halfPriceText = {"Reduces cost of all store products by half."};
// double flower
        String[] doubleFlowerText = {"Get 2 Flowers for collecting one"};

        // boss Rush
        String[] bossRushText = {"Unlock Boss Rush."};

        String[] singleJumpText = {"Kills all enemies with Single JumpOver except bosses."};

        StoreSlot oneUp = StoreSlot.create(17,
                oneUpBone.getX() + spineActor.skeleton.getX(),
                -oneUpBone.getY() + spineActor.skeleton.getY(),
                this, oneUpItem, oneUpText, "1up");


        StoreSlot twoUp = StoreSlot.create(18,
                twoUpBone.getX() + spineActor.skeleton.getX(),
                -twoUpBone.getY() + spineActor.skeleton.getY(),
                this, twoUpItem, twoUpText, "2up");


        StoreSlot fiveUp = StoreSlot.create(19,
                fiveUpBone.getX() + spineActor.skeleton.getX(),
                -fiveUpBone.getY() + spineActor.skeleton.getY(),
                this, fiveUpItem, fiveUpText, "5Up");


        StoreSlot unlimitedLives = StoreSlot.create(12,
                unlimitedLivesBone.getX() + spineActor.skeleton.getX(),
                -unlimitedLivesBone.getY() + spineActor.skeleton.getY(),
                this, unlimitedLivesItem, unlimitedLivesText, "Unlimited Lives");


        // Its text comes from StoreManager.getDescription(201), not from a literal like the
        // others.
        StoreSlot removeAds = StoreSlot.create(201,
                removeAdsBone.getX() + spineActor.skeleton.getX(),
                -removeAdsBone.getY() + spineActor.skeleton.getY(),
                this, removeAdsItem, new String[]{StoreManager.getDescription(201)}, "Remove Ad");
        // When ads are unavailable, the purchase attachment switches to purchasedYellow as soon as
        // the slot is made. update repeats this each frame through items[7].
        if (GameManager.adsUnavailable)
            removeAds.stage.skeleton.setAttachment("purchaseSlot", "purchasedYellow");


        StoreSlot halfPrice = StoreSlot.create(25,
                halfPriceBone.getX() + spineActor.skeleton.getX(),
                -halfPriceBone.getY() + spineActor.skeleton.getY(),
                this, halfPriceItem, halfPriceText, "Mega Sale");


        //CHKPONT1
        StoreSlot chkpoint1 = StoreSlot.create(37,
                checkpoint1Bone.getX() + spineActor.skeleton.getX(),
                -checkpoint1Bone.getY() + spineActor.skeleton.getY(),
                this, checkpoint1Item, checkpoint1Text, "Checkpoint 1");


        //CHKPOINT3
        StoreSlot chkpoint3 = StoreSlot.create(38,
                checkpoint3Bone.getX() + spineActor.skeleton.getX(),
                -checkpoint3Bone.getY() + spineActor.skeleton.getY(),
                this, checkpoint3Item, checkpoint3Text, "Checkpoint 3");


        //CHKPOINT5
        StoreSlot chkpoint5 = StoreSlot.create(39,
                checkpoint5Bone.getX() + spineActor.skeleton.getX(),
                -checkpoint5Bone.getY() + spineActor.skeleton.getY(),
                this, checkpoint5Item, checkpoint5Text, "Checkpoint 5");


        // This slot uses healthItem as its picture.
        StoreSlot doubleFlower = StoreSlot.create(16,
                doubleFlowerBone.getX() + spineActor.skeleton.getX(),
                -doubleFlowerBone.getY() + spineActor.skeleton.getY(),
                this, healthItem, doubleFlowerText, "Double Flower");


        StoreSlot bossRush;
        // When ads are blocked, removeAds stays out of the row and boss rush takes the position of
        // the removeAds bone; otherwise it uses its own bossRush bone.
        if (GameManager.adsBlocked)

            bossRush = StoreSlot.create(219,
                    removeAdsBone.getX() + spineActor.skeleton.getX(),
                    -removeAdsBone.getY() + spineActor.skeleton.getY(),
                    this, bossRushItem, bossRushText, "Boss Rush");


        else

            bossRush = StoreSlot.create(219,
                    bossRushBone.getX() + spineActor.skeleton.getX(),
                    -bossRushBone.getY() + spineActor.skeleton.getY(),
                    this, bossRushItem, bossRushText, "Boss Rush");


        StoreSlot singleJump = StoreSlot.create(34,
                singleJumpBone.getX() + spineActor.skeleton.getX(),
                -singleJumpBone.getY() + spineActor.skeleton.getY(),
                this, singleJumpItem, singleJumpText, "Killer Boots");


        // The two orderings differ only by removeAds. Leaving it out shifts every later slot down
        // one index, so in the blocked case index 7 holds singleJump.
        if (GameManager.adsBlocked) {
            items = new StoreSlot[]
                    {
                            oneUp, twoUp, fiveUp, unlimitedLives, chkpoint1, chkpoint3, chkpoint5, singleJump, doubleFlower,
                            halfPrice, bossRush
                    };
        } else {
            items = new StoreSlot[]
                    {
                            oneUp, twoUp, fiveUp, unlimitedLives, chkpoint1, chkpoint3, chkpoint5, removeAds, singleJump, doubleFlower,
                            halfPrice, bossRush
                    };
        }


        // Six slots get keys here; removeAds gets one even when it is not in items.
        oneUp.storeKey = "oneUp";
        twoUp.storeKey = "twoUp";
        fiveUp.storeKey = "fiveUp";
        unlimitedLives.storeKey = "stone";
        removeAds.storeKey = "removeAd";
        halfPrice.storeKey = "halfcostStoreitem";

        // Delays follow array order: 50 up to 600 for twelve slots, or up to 550 for eleven.
        layoutItems(items);
    }


    public void loadAssets() {

        // Order matters: the actors and bones must exist before createStoreItems. activePointer
        // then changes from the base value 1 to -999, so clamping starts immediately.
        createActors();
        findBones();
        createStoreItems();
        activePointer = -999;
    }


    @Override
    protected void update() {

        if (SelectorCursor.visible) {
            applyDrag();
        }
        for (StoreSlot item : items) {
            item.init();
        }
        // With ads blocked, the row snaps back with a factor ten times smaller, 0.01 instead of
        // 0.1.
        if (activePointer == -999) {
            if (GameManager.adsBlocked)
                clampItems(items, 0.01f);
            else
                clampItems(items, 0.1f);
        }
        // Applied every frame to items[7], which is the remove-ads slot only in the twelve-item
        // ordering; with ads blocked it is singleJump.
        if (GameManager.adsUnavailable) {
            items[7].stage.skeleton.setAttachment("purchaseSlot", "purchasedYellow");
        }
    }


    @Override
    protected void draw(PolygonSpriteBatch g) {

        // Only the slots are drawn; spineActor and the palette actors are not.
        for (StoreSlot item : items) {
            item.draw(g);
        }

    }


    @Override
    public void onHide() {
    }


    @Override
    public void onShow() {

        loadAssets();
    }


    @Override
    public void touchDown(int pointer, int x1, int y1) {

        // The back arrow sets scrollForward and the forward arrow sets scrollBackward, each
        // showing pressed frame 1; applyDrag then scrolls every frame until release clears the
        // flag.
        if (SelectorCursor.visible) {
            if (StoreScreen2.backArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollForward = true;
                StoreScreen2.backArrowButton.frameIndex = 1;
            } else if (StoreScreen2.forwardArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollBackward = true;
                StoreScreen2.forwardArrowButton.frameIndex = 1;
            }
        }

        // Only the first press is tracked, and later pointers are ignored until it is released.
        // The baseline resets to x1 only when the cursor is hidden, so arrow scrolling continues
        // from scrollPosition.
        if (activePointer == -999) {
            activePointer = pointer;
            if (!SelectorCursor.visible)
                lastDragPosition = x1;
            dragDistance = 0;
        }

    }


    @Override
    public void touchUp(int pointer, int x1, int y1) {

        if (activePointer == pointer) // to know if this is the pointer we clicked or not
        {
            activePointer = -999;
            // A release after more than 10 units of summed drag is a scroll and skips every check
            // below. Other pointers and short presses fall through.
            if (dragDistance > 10)
                return;

        }

        if (StoreScreen2.homeButton.contains(x1, y1))
            deselectItems();
        if (StoreScreen2.fruitPlusButton.contains(x1, y1) && !GameManager.adsBlocked) {
            GameManager.playClickSound();
            StoreScreen2.setCurrentPage(StoreScreen2.pageSix);
        }

        // A release off the arrow leaves its flag set, so scrolling continues.
        if (SelectorCursor.visible) {
            if (StoreScreen2.backArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollForward = false;
                StoreScreen2.backArrowButton.frameIndex = 0;
            } else if (StoreScreen2.forwardArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollBackward = false;
                StoreScreen2.forwardArrowButton.frameIndex = 0;
            }
        }

        for (StoreSlot item : items) {
            // A hit on items[7] while adsUnavailable is set and skipAds is not shows an
            // already-purchased message instead of the slot's own handling. For that slot,
            // contains can run twice: once in the test and again in the else branch.
            if (item == items[7] && GameManager.adsUnavailable && item.contains(x1, y1) && !GameManager.skipAds) {
                PlatformService.purchaseItem("Already Purchased", "You have Already Purchased Remove Ads");
            } else {
                item.contains(x1, y1);
            }
        }

    }

    @Override
    public void touchDragged(int pointer, int x1, int y1) {

        // Both branches make the same call, so any drag from the tracked pointer scrolls.
        if (activePointer == pointer && (StoreScreen2.scrollForward || StoreScreen2.scrollBackward) && SelectorCursor.visible) {
            scrollItems(x1, y1, items);
        } else if (activePointer == pointer)
            scrollItems(x1, y1, items);

    }


    @Override
    public void deselectItems() {

        GameManager.playClickSound();
        // Only the state of items[0] is tested. If it is already 3, nothing changes; otherwise
        // every slot is set to 3. The click sound plays either way.
        if (items[0].getState() != 3) {
            for (StoreSlot item : items) {
                item.setState(3);
            }
        }
    }


    @Override
    public boolean onActivate(DisplayObject e) {


        return false;
    }


    @Override
    public boolean onDeactivate(DisplayObject e) {

        StoreScreen2.setCurrentPage(null);
        return false;
    }


    @Override
    public void refresh() {

        for (StoreSlot item : items) {
            item.refreshInfo();
        }

    }


    /**
     * Feeds touchDragged a synthetic x of scrollPosition, with activePointer as the pointer so the
     * check passes. With scrollBackward set, 200 becomes 190, which scrollItems reads as a drag of
     * -10 while lastDragPosition holds 200.
     */
    public void applyDrag() {

        if (StoreScreen2.scrollForward) {
            StoreScreen2.scrollPosition += 10;

            touchDragged(activePointer, StoreScreen2.scrollPosition, 0);
        } else if (StoreScreen2.scrollBackward) {
            StoreScreen2.scrollPosition -= 10;
            touchDragged(activePointer, StoreScreen2.scrollPosition, 0);
        }

    }

    @Override
    public void dispose() {

        // Only clears references. Afterwards update and draw throw on the null items, and
        // loadAssets throws in findBones on the null spineActor, so the screen cannot be shown
        // again.
        spineActor = null;
        oneUpActor = null;
        twoUpActor = null;
        fiveUpActor = null;
        healthActor = null;

        unlimitedLivesActor = null;
        removeAdsActor = null;
        halfPriceActor = null;
        chkpt1Actor = null;
        chkpt3Actor = null;
        chkpt5Actor = null;
        items = null;
        oneUpItem = null;
        twoUpItem = null;
        fiveUpItem = null;
        healthItem = null;

        unlimitedLivesItem = null;
        removeAdsItem = null;
        checkpoint1Item = null;
        halfPriceItem = null;

        checkpoint3Item = null;
        checkpoint5Item = null;
    }
}
