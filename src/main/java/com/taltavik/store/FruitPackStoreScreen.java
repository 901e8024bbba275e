package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.Assets;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;

/**
 * Flower pack page of the store: the ad reward, combo packs and flower packs, each placed at a
 * bone of its own layout skeleton.
 */
public class FruitPackStoreScreen extends StoreScreen implements GameInputListener {
    private Bone fruitPack6Bone;
    private Bone fruitPack7Bone;
    private Bone fruitPack8Bone;
    private Bone fruitPack10Bone;
    private Bone fruitPack11Bone;
    private Bone fruitPack12Bone;
    Bitmap watchAdButton;
    Bitmap
        fruitPack1Button, fruitPack2Button, fruitPack3Button
        , fruitPack4Button, fruitPack5Button, fruitPack6Button,
        fruitPack7Button, fruitPack8Button
        ;

    Bitmap comboPack1Button,comboPack2Button,comboPack3Button;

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
     * Button images are loaded once here; the slots are built again each time the page is shown.
     */
    public FruitPackStoreScreen(int id,BaseStage parent){
        super(id,parent);
        loadAtlas();
        loadButtonImages();
        skeletonActor = new SpineAnimation(this,atlas,skeletonData);
        // The layout skeleton origin is 400, 240; slot positions are bone offsets from it.
        skeletonActor.skeleton.a(400.0F,240.0F);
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
        if(atlas==null){
            atlas = Assets.loadAtlas("images/storeScreen/fruitPacks/skeleton" + ".atlas");
            SkeletonJson skeletonJson = new SkeletonJson(atlas); // reads the skeleton data using this atlas
            skeletonJson.a(1.0F);
            skeletonData = skeletonJson.a(Gdx.e.b("images/storeScreen/fruitPacks/skeleton" + ".json"));
        }
    }

    @Override
    public boolean onActivate(DisplayObject parent) {
        return false;
    }

    private void createSkeletons() {

        skeletonOne = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonTwo = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonThree = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonFour = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonFive = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);

        skeletonSix = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonSeven = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonEight = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonNine = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonTen = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);
        skeletonEleven = new SpineAnimation(this, StoreScreen2.atlas, StoreScreen2.skeletonData);


    }
    private void loadBones() {

        fruitPack1Bone = skeletonActor.skeleton.a("fruitPack1");
        fruitPack2Bone = skeletonActor.skeleton.a("fruitPack2");
        fruitPack3Bone = skeletonActor.skeleton.a("fruitPack3");
        fruitPack4Bone = skeletonActor.skeleton.a("fruitPack4");
        fruitPack5Bone = skeletonActor.skeleton.a("fruitPack5");

        fruitPack6Bone = skeletonActor.skeleton.a("fruitPack6");
        fruitPack7Bone = skeletonActor.skeleton.a("fruitPack7");
        fruitPack8Bone = skeletonActor.skeleton.a("fruitPack8");
        fruitPack10Bone = skeletonActor.skeleton.a("fruitPack10");
        fruitPack11Bone = skeletonActor.skeleton.a("fruitPack11");
        fruitPack12Bone = skeletonActor.skeleton.a("fruitPack12");

    }


    /**
     * Bones must be read before the slots are built because the slot positions come from them; x =
     * -999 then marks no drag in progress.
     */
    public void loadAssets() {
        loadBones();
        createSkeletons();
        createButtons();
        x = -999;
    }

    private void createButtons() {

        Log2.info("watchadd Skel" + skeletonOne+ " Bone" + fruitPack1Bone);
        // The variable names, ids, bones and images do not line up one to one; what counts is the
        // id and the bone given to each slot.
        StoreSlot fruitButton207= StoreSlot.create(
                206,
                fruitPack1Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack1Bone.f() + skeletonActor.skeleton.k(),
                this,
                watchAdButton,
                null,
                "Free Flowers"
        );

        StoreSlot fruitButton209 = StoreSlot.create(
                207,
                fruitPack10Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack10Bone.f() + skeletonActor.skeleton.k(),
                this,
                comboPack1Button,
                new String[]{StoreManager.getDescription(207)},
                "Novice Pack"
        );

        StoreSlot fruitButton208 = StoreSlot.create(
                208,
                fruitPack11Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack11Bone.f() + skeletonActor.skeleton.k(),
                this,
                comboPack2Button,
                new String[]{StoreManager.getDescription(208)},
                "Adventurer Pack"
        );

        StoreSlot fruitButton210 = StoreSlot.create(
                209,
                fruitPack12Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack12Bone.f() + skeletonActor.skeleton.k(),
                this,
                comboPack3Button,
                new String[]{StoreManager.getDescription(209)},
                "Master Pack"
        );

        StoreSlot fruitButton202 = StoreSlot.create(
                202,
                fruitPack2Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack2Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack1Button,
                new String[]{StoreManager.getDescription(202)},
                " Pot of Flowers"
        );

        StoreSlot fruitButton203 = StoreSlot.create(
                203,
                fruitPack3Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack3Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack2Button,
                new String[]{StoreManager.getDescription(203)},
                "Pile of Flowers"
        );

        StoreSlot fruitButton204 = StoreSlot.create(
                204,
                fruitPack4Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack4Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack3Button,
                new String[]{StoreManager.getDescription(204)},
                "Heap of Flowers"
        );

        StoreSlot fruitButton205 = StoreSlot.create(
                205,
                fruitPack5Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack5Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack4Button,
                new String[]{StoreManager.getDescription(205)},
                "Crate of Flowers"
        );

        StoreSlot fruitButton206 = StoreSlot.create(
                210,

                fruitPack6Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack6Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack5Button,
                new String[]{StoreManager.getDescription(210)},
                "Cart of Flowers"
        );

        StoreSlot fruitButton211 = StoreSlot.create(
                211,
                fruitPack7Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack7Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack6Button,
                new String[]{StoreManager.getDescription(211)},
                "Garden of Flowers"
        );

        StoreSlot fruitButton212 = StoreSlot.create(
                212,
                fruitPack8Bone.e() + skeletonActor.skeleton.j(),
                -fruitPack8Bone.f() + skeletonActor.skeleton.k(),
                this,
                fruitPack7Button,
                new String[]{StoreManager.getDescription(212)},
                "Farm of Flowers"
        );

        // The array order sets the layout order and is the list update, draw, touch and refresh
        // walk through, so every slot must be in it.
        buttons = new StoreSlot[]{fruitButton207, fruitButton209,  fruitButton208, fruitButton210,fruitButton202, fruitButton203, fruitButton204, fruitButton205,fruitButton206, fruitButton211, fruitButton212};

        // Only the slots with a store key have their price text wrapped again here; the three
        // combo slots are left as created.
        fruitButton207.priceText.wrap();
        fruitButton202.priceText.wrap();
        fruitButton203.priceText.wrap();
        fruitButton204.priceText.wrap();
        fruitButton205.priceText.wrap();
        fruitButton206.priceText.wrap();
        fruitButton211.priceText.wrap();
        fruitButton212.priceText.wrap();


        // These keys are set only on the ad slot and the single flower packs, not on the combo
        // slots.
        fruitButton207.storeKey ="watchad";
        fruitButton202.storeKey = "fp1";
        fruitButton203.storeKey = "fp2";
        fruitButton204.storeKey = "fp3";
        fruitButton205.storeKey = "fp4";
        fruitButton206.storeKey = "fp5";
        fruitButton211.storeKey = "fp6";
        fruitButton212.storeKey = "fp7";


        layoutItems(buttons);
    }

    @Override
    protected void update() {
        skeletonActor.update();
        if (SelectorCursor.visible) {
            applyScrollStep();
        }

        for (StoreSlot button : buttons) {
            button.update();
        }

        if (x == -999) {
            clampItems(buttons, 0.1f);
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch spriteBatch) {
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
        loadAssets();
    }

    @Override
    public void touchDown(int x, int y, int pointer) {
        // The drag start is recorded before the scroll arrows are checked, and only when no drag
        // is already in progress.
        if (this.x == -999) {
            this.x = x;
            if (!SelectorCursor.visible) {
                this.y = y;
            }
            z = 0;
        }
        if (SelectorCursor.visible) {
            if(StoreScreen2.scrollRightButton.contains(y,pointer)){
                StoreScreen2.scrollingRight = true;
                StoreScreen2.scrollRightButton.frameIndex = 1;
            }else if(StoreScreen2.scrollLeftButton.contains(y,pointer)){
                StoreScreen2.scrollingLeft = true;
                StoreScreen2.scrollLeftButton.frameIndex = 1;
            }
        }

    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // A touch that moved more than 10 counts as a drag and goes no further.
        if (this.x == pointer) {
            this.x = -999;
            if (z > 10) {
                return;
            }
        }

        // Unlike the character page, the slots still get this touch after the home button has
        // handled it.
        if (StoreScreen2.homeButton.contains(x, y)) {
            deselectItems();
        }
        if (SelectorCursor.visible) {
            if(StoreScreen2.scrollRightButton.contains(x,y)){
                StoreScreen2.scrollingRight = false;
                StoreScreen2.scrollRightButton.frameIndex = 0;
            }else if(StoreScreen2.scrollLeftButton.contains(x,y)){
                StoreScreen2.scrollingLeft = false;
                StoreScreen2.scrollLeftButton.frameIndex = 0;
            }
        }
        for (StoreSlot button : buttons) {
            button.handleTouch(x, y);
        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {
        // Both branches scroll, so every drag event scrolls this page whatever the pointer or
        // arrow state.
        if (this.x == pointer && (StoreScreen2.scrollingRight || StoreScreen2.scrollingLeft) && SelectorCursor.visible) {
            scrollItems(x, y, buttons);
        } else {
            scrollItems(x, y, buttons);
        }
    }

    @Override
    public void deselectItems() {
        GameManager.playClickSound();

        // Sets every slot to state 3 unless the first slot is already in it.
        if (buttons[0].getState() != 3)
            for (StoreSlot button : buttons) {
                button.setState(3);
            }


    }

    @Override
    public void dispose() {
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
    public void onSignal(int num) {


    }

    @Override
    public void onEvent(int num, float id, String str) {


    }


    @Override
    public void refresh() {
        for (StoreSlot button : buttons) {
            button.refreshInfo();
        }
    }

    @Override
    public boolean onDeactivate(DisplayObject parent) {
        StoreScreen2.setCurrentPage((StoreScreen) null);
        return false;
    }

    /**
     * While an arrow is held with the cursor visible, each update moves the scroll position by 10
     * and feeds it in as a drag.
     */
    public void applyScrollStep() {
        if (StoreScreen2.scrollingRight) {
            StoreScreen2.scrollPosition+= 10;
            touchDragged(x,StoreScreen2.scrollPosition,0);
        }
        else if(StoreScreen2.scrollingLeft) {
            StoreScreen2.scrollPosition -= 10;
            touchDragged(x,StoreScreen2.scrollPosition,0);
        }
    }
}
