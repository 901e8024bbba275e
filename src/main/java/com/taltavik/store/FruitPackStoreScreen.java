/*
 * Runs the flower-pack page of the store. The Spine skeleton is read once per instance and
 * supplies named bones. Each time the page is shown, eleven StoreSlot entries are placed at those
 * bone positions: one watch-ad slot, three combo packs and seven flower packs. Product
 * descriptions come from StoreManager, looked up by each slot's numeric id. Touch handling keeps
 * one active pointer id, with -999 for none, and a 10-unit drag limit past which a release no
 * longer counts as a tap. The StoreScreen2 arrow flags drive a 10-unit scroll step from update
 * while SelectorCursor is visible.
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
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

public class FruitPackStoreScreen extends StoreScreen implements GameInputListener {
    /**
     * Bones fruitPack10 to fruitPack12 place the combo slots and fruitPack1 places the watch-ad
     * slot; no fruitPack9 bone is looked up.
     */
    private Bone fruitPack6Bone;
    private Bone fruitPack7Bone;
    private Bone fruitPack8Bone;
    private Bone fruitPack10Bone;
    private Bone fruitPack11Bone;
    private Bone fruitPack12Bone;
    /**
     * Button images are loaded once, in the constructor, and reused by every rebuild of the slots
     * in createButtons.
     */
    Bitmap watchAdButton;
    Bitmap
        fruitPack1Button, fruitPack2Button, fruitPack3Button
        , fruitPack4Button, fruitPack5Button, fruitPack6Button,
        fruitPack7Button, fruitPack8Button
        ;

    /**
     * The three combo pack images, used for ids 207 to 209.
     */
    Bitmap comboPack1Button,comboPack2Button,comboPack3Button;

    /**
     * Eleven animations built from StoreScreen2's palette data; createSkeletons replaces them all
     * on each show.
     */
    SpineAnimation skeletonOne;
    SpineAnimation skeletonTwo;
    SpineAnimation skeletonThree;
    SpineAnimation skeletonFour;
    SpineAnimation skeletonFive;
    SpineAnimation skeletonSix;
    SpineAnimation skeletonSeven;
    SpineAnimation skeletonEight;
    SpineAnimation skeletonNine;
    SpineAnimation skeletonTen;
    SpineAnimation skeletonEleven;

    /**
     * Held in the order passed to layoutItems: the watch-ad slot first, then the three combos,
     * then the seven packs.
     */
    StoreSlot[] buttons;

    private TextureAtlas atlas;
    private SkeletonData skeletonData;

    private Bone fruitPack1Bone;
    private Bone fruitPack2Bone;
    private Bone fruitPack3Bone;
    private Bone fruitPack4Bone;
    private Bone fruitPack5Bone;

    SpineAnimation skeletonActor;


    /**
     * The atlas must load before the SpineAnimation is built, since the constructor reads atlas
     * and skeletonData.
     */
    public FruitPackStoreScreen(int id,BaseStage parent){
        super(id,parent);
        loadAtlas();
        loadButtonImages();
        skeletonActor = new SpineAnimation(this,atlas,skeletonData);
        // Every slot's position is a bone offset added to this point.
        skeletonActor.skeleton.setPosition(400.0F,240.0F);
    }

    private void loadButtonImages() {
        watchAdButton = new Bitmap("images/products/fruitPacks/watchAd.png");

        fruitPack1Button = new Bitmap("images/products/fruitPacks/fruitPack1.png");
        fruitPack2Button = new Bitmap("images/products/fruitPacks/fruitpack2.png");
        fruitPack3Button = new Bitmap("images/products/fruitPacks/fruitpack3.png");
        fruitPack4Button = new Bitmap("images/products/fruitPacks/fruitpack4.png");
        fruitPack5Button = new Bitmap("images/products/fruitPacks/fruitpack5.png");
        fruitPack6Button = new Bitmap("images/products/fruitPacks/fruitPack6.png");
        fruitPack7Button = new Bitmap("images/products/fruitPacks/fruitPack7.png");
        fruitPack8Button = new Bitmap("images/products/fruitPacks/fruitPack8.png");
        comboPack1Button = new Bitmap("images/products/fruitPacks/comboPack1.png");
        comboPack2Button = new Bitmap("images/products/fruitPacks/comboPack2.png");
        comboPack3Button = new Bitmap("images/products/fruitPacks/comboPack3.png");
    }


    private void loadAtlas() {
        // The guard makes the JSON parse happen only once per instance.
        if(atlas==null){
            atlas = Bitmap.loadAtlas("images/storeScreen/fruitPacks/skeleton" + ".atlas");
            SkeletonJson skeletonJson = new SkeletonJson(atlas); // reads the skeleton data using this atlas
            skeletonJson.setScale(1.0F);
            skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("images/storeScreen/fruitPacks/skeleton" + ".json"));
        }
    }

    @Override
    public boolean onActivate(DisplayObject parent) {
        return false;
    }

    private void createSkeletons() {

        skeletonOne = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonTwo = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonThree = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonFour = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonFive = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);

        skeletonSix = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonSeven = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonEight = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonNine = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonTen = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
        skeletonEleven = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);


    }
    /**
     * Spine's findBone returns null for a name missing from the JSON, and createButtons would then
     * fail on getX.
     */
    private void loadBones() {

        fruitPack1Bone = skeletonActor.skeleton.findBone("fruitPack1");
        fruitPack2Bone = skeletonActor.skeleton.findBone("fruitPack2");
        fruitPack3Bone = skeletonActor.skeleton.findBone("fruitPack3");
        fruitPack4Bone = skeletonActor.skeleton.findBone("fruitPack4");
        fruitPack5Bone = skeletonActor.skeleton.findBone("fruitPack5");

        fruitPack6Bone = skeletonActor.skeleton.findBone("fruitPack6");
        fruitPack7Bone = skeletonActor.skeleton.findBone("fruitPack7");
        fruitPack8Bone = skeletonActor.skeleton.findBone("fruitPack8");
        fruitPack10Bone = skeletonActor.skeleton.findBone("fruitPack10");
        fruitPack11Bone = skeletonActor.skeleton.findBone("fruitPack11");
        fruitPack12Bone = skeletonActor.skeleton.findBone("fruitPack12");

    }


    /**
     * Order matters: createButtons reads the bones found by loadBones. The pointer reset drops any
     * touch begun before the rebuild.
     */
    public void loadAssets() {
        loadBones();
        createSkeletons();
        createButtons();
        activePointer = -999;
    }

    private void createButtons() {

        // The local variable names do not track the ids: fruitButton207 holds id 206,
        // fruitButton209 id 207, fruitButton208 id 208, fruitButton210 id 209 and fruitButton206
        // id 210.
        Log2.info("watchadd Skel" + skeletonOne+ " Bone" + fruitPack1Bone);
        // The watch-ad slot passes null as its description array, unlike every other slot here,
        // which takes its text from StoreManager.
        StoreSlot fruitButton207= StoreSlot.create(
                206,
                fruitPack1Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack1Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                watchAdButton,
                null,
                "Free Flowers"
        );

        StoreSlot fruitButton209 = StoreSlot.create(
                207,
                fruitPack10Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack10Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                comboPack1Button,
                new String[]{StoreManager.getDescription(207)},
                "Novice Pack"
        );

        StoreSlot fruitButton208 = StoreSlot.create(
                208,
                fruitPack11Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack11Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                comboPack2Button,
                new String[]{StoreManager.getDescription(208)},
                "Adventurer Pack"
        );

        StoreSlot fruitButton210 = StoreSlot.create(
                209,
                fruitPack12Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack12Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                comboPack3Button,
                new String[]{StoreManager.getDescription(209)},
                "Master Pack"
        );

        // The image indices run one behind the ids: id 202 uses fruitPack1Button, up to id 212,
        // which uses fruitPack7Button.
        StoreSlot fruitButton202 = StoreSlot.create(
                202,
                fruitPack2Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack2Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack1Button,
                new String[]{StoreManager.getDescription(202)},
                " Pot of Flowers"
        );

        StoreSlot fruitButton203 = StoreSlot.create(
                203,
                fruitPack3Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack3Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack2Button,
                new String[]{StoreManager.getDescription(203)},
                "Pile of Flowers"
        );

        StoreSlot fruitButton204 = StoreSlot.create(
                204,
                fruitPack4Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack4Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack3Button,
                new String[]{StoreManager.getDescription(204)},
                "Heap of Flowers"
        );

        StoreSlot fruitButton205 = StoreSlot.create(
                205,
                fruitPack5Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack5Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack4Button,
                new String[]{StoreManager.getDescription(205)},
                "Crate of Flowers"
        );

        // Id 210 sits at bone fruitPack6 between ids 205 and 211, which keeps the ten-numbered
        // pack in sequence on screen.
        StoreSlot fruitButton206 = StoreSlot.create(
                210,

                fruitPack6Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack6Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack5Button,
                new String[]{StoreManager.getDescription(210)},
                "Cart of Flowers"
        );

        StoreSlot fruitButton211 = StoreSlot.create(
                211,
                fruitPack7Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack7Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack6Button,
                new String[]{StoreManager.getDescription(211)},
                "Garden of Flowers"
        );

        StoreSlot fruitButton212 = StoreSlot.create(
                212,
                fruitPack8Bone.getX() + skeletonActor.skeleton.getX(),
                -fruitPack8Bone.getY() + skeletonActor.skeleton.getY(),
                this,
                fruitPack7Button,
                new String[]{StoreManager.getDescription(212)},
                "Farm of Flowers"
        );

        // This array order is the order layoutItems, clampItems and scrollItems receive, and the
        // order the slots are drawn in.
        buttons = new StoreSlot[]{fruitButton207, fruitButton209,  fruitButton208, fruitButton210,fruitButton202, fruitButton203, fruitButton204, fruitButton205,fruitButton206, fruitButton211, fruitButton212};

        // WrappedText.wrap rebuilds the line list and the visible line count from the current
        // text, width, height and fontScale. The three combo slots are not rewrapped here.
        fruitButton207.priceText.wrap();
        fruitButton202.priceText.wrap();
        fruitButton203.priceText.wrap();
        fruitButton204.priceText.wrap();
        fruitButton205.priceText.wrap();
        fruitButton206.priceText.wrap();
        fruitButton211.priceText.wrap();
        fruitButton212.priceText.wrap();


        // Store keys are set for the watch-ad slot and the seven packs only; the combo slots get
        // none in this method.
        fruitButton207.storeKey ="watchad";
        fruitButton202.storeKey = "fp1";
        fruitButton203.storeKey = "fp2";
        fruitButton204.storeKey = "fp3";
        fruitButton205.storeKey = "fp4";
        fruitButton206.storeKey = "fp5";
        fruitButton211.storeKey = "fp6";
        fruitButton212.storeKey = "fp7";


        // Layout runs after every slot exists and every key is set.
        layoutItems(buttons);
    }

    @Override
    protected void update() {
        // The arrow step runs before the slots are refreshed, so the slots see this frame's
        // scroll.
        skeletonActor.update();
        if (SelectorCursor.visible) {
            applyScrollStep();
        }

        for (StoreSlot button : buttons) {
            button.init();
        }

        // Clamping runs only while no pointer is held, that is, while activePointer is -999.
        if (activePointer == -999) {
            clampItems(buttons, 0.1f);
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch spriteBatch) {
        // The skeleton is drawn first, so the slots appear on top of it.
        SpineAnimation.draw(spriteBatch, skeletonActor.skeleton);
        for (StoreSlot button : buttons) {
            button.draw(spriteBatch);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {
        // Every show rebuilds the bones, skeletons and slots. The images and atlas loaded by the
        // constructor are reused.
        loadAssets();
    }

    @Override
    public void touchDown(int pointer, int x, int y) {
        // Only the first pointer down is tracked. lastDragPosition is seeded only for real
        // touches, because arrow scrolling supplies its own x values.
        if (this.activePointer == -999) {
            this.activePointer = pointer;
            if (!SelectorCursor.visible) {
                this.lastDragPosition = x;
            }
            dragDistance = 0;
        }
        // The arrows switch to their pressed frame (1) here, and touchUp restores frame 0 and
        // clears the matching flag.
        if (SelectorCursor.visible) {
            if(StoreScreen2.backArrowButton.contains(x,y)){
                StoreScreen2.scrollForward = true;
                StoreScreen2.backArrowButton.frameIndex = 1;
            }else if(StoreScreen2.forwardArrowButton.contains(x,y)){
                StoreScreen2.scrollBackward = true;
                StoreScreen2.forwardArrowButton.frameIndex = 1;
            }
        }

    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // A release from the tracked pointer after more than 10 units of drag counts as a scroll
        // and ends here. A release from any other pointer is handled as a tap.
        if (this.activePointer == pointer) {
            this.activePointer = -999;
            if (dragDistance > 10) {
                return;
            }
        }

        // There is no else after the home-button check, so a release on it still goes on to the
        // arrow and slot checks below.
        if (StoreScreen2.homeButton.contains(x, y)) {
            deselectItems();
        }
        if (SelectorCursor.visible) {
            if(StoreScreen2.backArrowButton.contains(x,y)){
                StoreScreen2.scrollForward = false;
                StoreScreen2.backArrowButton.frameIndex = 0;
            }else if(StoreScreen2.forwardArrowButton.contains(x,y)){
                StoreScreen2.scrollBackward = false;
                StoreScreen2.forwardArrowButton.frameIndex = 0;
            }
        }
        // Each slot gets the release point through contains; the returned boolean is not read
        // here.
        for (StoreSlot button : buttons) {
            button.contains(x, y);
        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {
        // Both branches call scrollItems, so every drag scrolls the slots, whichever pointer it
        // comes from.
        if (this.activePointer == pointer && (StoreScreen2.scrollForward || StoreScreen2.scrollBackward) && SelectorCursor.visible) {
            scrollItems(x, y, buttons);
        } else {
            scrollItems(x, y, buttons);
        }
    }

    @Override
    public void deselectItems() {
        // Plays the click and, unless the first slot is already in state 3, sets every slot to
        // state 3. Only the first slot's state is checked.
        GameManager.playClickSound();

        if (buttons[0].getState() != 3)
            for (StoreSlot button : buttons) {
                button.setState(3);
            }


    }

    @Override
    public void dispose() {
        // Drops the references listed here; the constructor reloads images and skeleton only for a
        // new instance.
        skeletonOne = null;
        skeletonTwo = null;
        skeletonThree = null;
        skeletonFour = null;
        skeletonFive = null;


        skeletonSeven = null;
        skeletonEight = null;
        skeletonActor = null;

        buttons = null;

        watchAdButton  =null;
        fruitPack1Button = null;
        fruitPack2Button = null;
        fruitPack3Button = null;
        fruitPack4Button = null;
    }



    @Override
    public void onEvent(int num) {


    }

    @Override
    public void onEvent(int num, float id, String str) {


    }


    @Override
    public void refresh() {
        // Asks every slot to refresh its shown information, for example after a purchase changes
        // what it displays.
        for (StoreSlot button : buttons) {
            button.refreshInfo();
        }
    }

    @Override
    public boolean onDeactivate(DisplayObject parent) {
        // The cast fixes which setCurrentPage parameter type the null is passed as.
        StoreScreen2.setCurrentPage((StoreScreen) null);
        return false;
    }

    /**
     * Called from update while SelectorCursor is visible. It moves scrollPosition 10 units per
     * frame and passes it to touchDragged as an x value, for example 40 becomes 30 while scrolling
     * backward.
     */
    public void applyScrollStep() {
        if (StoreScreen2.scrollForward) {
            StoreScreen2.scrollPosition+= 10;
            // Passing activePointer keeps the pointer id consistent with the touch being tracked,
            // or -999 when none is held.
            touchDragged(activePointer,StoreScreen2.scrollPosition,0);
        }
        else if(StoreScreen2.scrollBackward) {
            StoreScreen2.scrollPosition -= 10;
            touchDragged(activePointer,StoreScreen2.scrollPosition,0);
        }
    }
}
