/*
 * Shows the power-up page of the store: a Spine skeleton supplies the layout, and a StoreSlot for
 * each upgrade is placed at the position of a named bone. The constructor loads the skeleton and
 * the item images. onShow then calls loadAssets, which must run before update, draw or any touch
 * handler, because they all walk the items array it builds. The touch handlers share
 * activePointer, lastDragPosition and dragDistance with StoreScreen to tell a horizontal drag from
 * a tap, and the arrow buttons of StoreScreen2 drive the same scrolling through applyDrag.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.SpineAnimation;

public class PowerUpScreen extends StoreScreen implements GameInputListener {


    TextureAtlas atlas;
    SkeletonData skeletonData;

    Bone healthBone;
    Bone magnetBone;
    Bone evaBone;
    Bone checkpointHealthBone;
    Bone checkpointInvisibleBone;
    private Bone tripleJumpBone;
    Bone airResistanceBone;

    Bitmap healthItem;
    Bitmap magnetItem;
    Bitmap airResistanceItem;
    Bitmap extraItem1;

    Bitmap evaItem;
    Bitmap checkpointHealthItem;
    Bitmap checkpointInvisibleItem;
    Bitmap extraItem2;

    Bitmap extraItem3;
    Bitmap tripleJumpItem;


    /**
     * Slots in scroll order, built by createStoreItems and walked by update, draw, touchUp,
     * refresh and deselectItems; it is null until loadAssets first runs.
     */
    StoreSlot[] items;

    SpineAnimation animation;


    public PowerUpScreen(int id, BaseStage e) {
        super(id, e);
        // Order matters: loadSkeleton fills atlas and skeletonData, which the SpineAnimation below
        // needs. On a new instance atlas is null, so the load always runs here.
        loadSkeleton();
        initItems();
        animation = new SpineAnimation(this, atlas, skeletonData);

        animation.skeleton.setPosition(400.0F, 240.0F);

    }

    private void initItems() {

        healthItem = new Bitmap("images/products/powerUp/health.png");
        magnetItem = new Bitmap("images/products/powerUp/magnet.png");
        airResistanceItem = new Bitmap("images/products/powerUp/inAirResistance.png");

        evaItem = new Bitmap("images/products/powerUp/genie.png");
        checkpointHealthItem = new Bitmap("images/products/powerUp/checkpointHealth.png");
        checkpointInvisibleItem = new Bitmap("images/products/powerUp/checkpointInvisible.png");

        tripleJumpItem = new Bitmap("images/products/powerUp/trippleJump.png");

    }

    private void loadSkeleton() {

        String url = "images/storeScreen/powerUps/skeleton";
        if (atlas == null) {
            atlas = Bitmap.loadAtlas(url + ".atlas");
            SkeletonJson json = new SkeletonJson(atlas);
            json.setScale(1.0f);
            skeletonData = json.readSkeletonData(Gdx.files.internal(url + ".json"));
        }
    }


    public void loadAssets() {

        // findBones must run before createStoreItems, which reads the bone fields. Setting
        // activePointer to -999 replaces the base value 1, so no pointer is tracked and update
        // starts clamping at once.
        findBones();
        createStoreItems();
        activePointer = -999;

    }

    /**
     * Each slot sits at bone x plus skeleton x, and at skeleton y minus bone y, so bone y is
     * mirrored about the skeleton origin. With the skeleton at (400, 240), a bone at (-150, 60)
     * gives a slot at (250, 180). The description arrays hold one, three or five texts.
     */
    private void createStoreItems() {


        String[] texts = {"coming", "default", "going", null};

        //HEALTH
        StoreSlot health = StoreSlot.create(33,
                healthBone.getX() + animation.skeleton.getX(),
                -healthBone.getY() + animation.skeleton.getY(),
                this, healthItem, new String[]{"Increase overall health of Chingu, makes Chingu stronger."}, "HEALTH");


        //INAIRRESISTANCE
        StoreSlot inAirResistance = StoreSlot.create(218,
                airResistanceBone.getX() + animation.skeleton.getX(),
                -airResistanceBone.getY() + animation.skeleton.getY(),
                this, airResistanceItem, new String[]{"Increase Air Resistance duration, so you can gather more flowers."}, "Air Resistance");


        //MAGNET
        StoreSlot magnet = StoreSlot.create(6,
                magnetBone.getX() + animation.skeleton.getX(),
                -magnetBone.getY() + animation.skeleton.getY(),
                this, magnetItem, new String[]{"Increase magnet duration, so you can gather more flowers."}, "MAGNET");


        //FAIRY
        StoreSlot eva = StoreSlot.create(8,
                evaBone.getX() + animation.skeleton.getX(),
                -evaBone.getY() + animation.skeleton.getY(),
                this, evaItem, new String[]{"Increase duration of Eva jinnie, so she stays with you longer."}, "EVA");


        //CHECKPOINTHEALTH
        StoreSlot checkpointhealth = StoreSlot.create(9,
                checkpointHealthBone.getX() + animation.skeleton.getX(),
                -checkpointHealthBone.getY() + animation.skeleton.getY(),
                this, checkpointHealthItem, new String[]{"Receive full health everytime you reach checkpoint.",
                        "Receive medium health everytime you reach checkpoint.",
                        "Receive full health everytime you reach checkpoint."}, "CHECKPOINT HEALTH ");


        //CHECKPTINVISIBAL
        StoreSlot checkptInvisibal = StoreSlot.create(10,
                checkpointInvisibleBone.getX() + animation.skeleton.getX(),
                -checkpointInvisibleBone.getY() + animation.skeleton.getY(),
                this, checkpointInvisibleItem, new String[]{"Become invisible for 5 seconds to enemies everytime you reach checkpoint.",
                        "Become invisible for 8 seconds to enemies everytime you reach checkpoint.",
                        "Become invisible for 12 seconds to enemies everytime you reach checkpoint.",
                        "Become invisible for 15 secs to enemies everytime you reach checkpoint.",
                        "Become invisible for 20 seconds to enemies everytime you reach checkpoint."}, "INVISIBILITY");


        //TRIPLEJUMP
        StoreSlot tripleJump = StoreSlot.create(35,
                tripleJumpBone.getX() + animation.skeleton.getX(),
                -tripleJumpBone.getY() + animation.skeleton.getY(),
                this, tripleJumpItem, new String[]{"Can Jump Three times."}, "Triple Jump");


        // Array order sets the stagger from layoutItems: health gets delay 50 and tripleJump gets
        // 350.
        items = new StoreSlot[]
                {
                        health, inAirResistance, magnet, eva,
                        checkpointhealth, checkptInvisibal, tripleJump
                };
        // Six of the seven slots get a storeKey here; tripleJump gets none in this method.
        health.storeKey = "playerHealth";
        magnet.storeKey = "magnetDuration";
        inAirResistance.storeKey = "airResistance";
        eva.storeKey = "evaGinei";
        checkpointhealth.storeKey = "checkpointHealth";
        checkptInvisibal.storeKey = "checkptInvisibal";

        layoutItems(items);

    }

    /**
     * Skeleton.findBone returns null for a name that is not in the skeleton data, and
     * createStoreItems would then throw on getX, so these strings must match the bone names
     * exactly as spelled.
     */
    private void findBones() {

        healthBone = animation.skeleton.findBone("OverallHealth");
        airResistanceBone = animation.skeleton.findBone("inAirResistance");
        magnetBone = animation.skeleton.findBone("MagnetDuration");
        evaBone = animation.skeleton.findBone("FairyDuration");
        checkpointHealthBone = animation.skeleton.findBone("CheackPointHealth");
        checkpointInvisibleBone = animation.skeleton.findBone("cheakPointInvinsible");
        tripleJumpBone = animation.skeleton.findBone("tripleJump");
    }


    @Override
    protected void update() {
        animation.update();

        // While an arrow button is held, applyDrag scrolls by 10 units per frame, but only when
        // the selector cursor is shown.
        if (SelectorCursor.visible) {
            applyDrag();
        }
        for (StoreSlot slot : items) {
            slot.init();
        }
        // Clamping waits until no pointer is held, so a drag can pull the row past the margins;
        // after release it eases back with factor 0.1 each frame.
        if (activePointer == -999)
            clampItems(items, 0.1f);
    }


    @Override
    protected void draw(PolygonSpriteBatch g) {
        SpineAnimation.draw(g, animation.skeleton);
        for (StoreSlot slot : items) {
            slot.draw(g);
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
    public void onEvent(int signal) {
    }

    @Override
    public void onEvent(int iD, float damage, String entityType) {
    }

    @Override
    public void touchDown(int pointer, int x1, int y1) {

        // Pressing an arrow only sets a StoreScreen2 flag and shows frame 1. The back arrow sets
        // scrollForward and the forward arrow sets scrollBackward, and applyDrag acts on that flag
        // every frame.
        if (SelectorCursor.visible) {
            if (StoreScreen2.backArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollForward = true;
                StoreScreen2.backArrowButton.frameIndex = 1;
            } else if (StoreScreen2.forwardArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollBackward = true;
                StoreScreen2.forwardArrowButton.frameIndex = 1;
            }
        }

        if (activePointer == -999) {
            // Stores the tracked pointer id, and touchUp compares it against its pointer
            // argument. When the selector cursor is hidden, the drag baseline starts at x1.
            activePointer = pointer;
            // With the cursor visible the baseline stays at the last scrollPosition, so
            // arrow-driven scrolling carries on without a jump.
            if (!SelectorCursor.visible)
                lastDragPosition = x1;
            // Reset on every new press, so touchUp judges only this gesture.
            dragDistance = 0;
        }

    }


    @Override
    public void touchUp(int pointer, int x1, int y1) {

        if (activePointer == pointer) // to know if this is the pointer we clicked or not
        {
            activePointer = -999;
            // A release after more than 10 units of summed drag counts as a scroll and skips every
            // button and slot check below. A release from another pointer, or a short one, falls
            // through to those checks.
            if (dragDistance > 10)
                return;

        }

        if (StoreScreen2.homeButton.contains(x1, y1))
            deselectItems();

        if (StoreScreen2.fruitPlusButton.contains(x1, y1) && !GameManager.adsBlocked) {
            GameManager.playClickSound();
            StoreScreen2.setCurrentPage(StoreScreen2.pageSix);
        }
        // Releasing anywhere other than the arrow leaves its flag set, so applyDrag keeps
        // scrolling.
        if (SelectorCursor.visible) {
            if (StoreScreen2.backArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollForward = false;
                StoreScreen2.backArrowButton.frameIndex = 0;
            } else if (StoreScreen2.forwardArrowButton.contains(x1, y1)) {
                StoreScreen2.scrollBackward = false;
                StoreScreen2.forwardArrowButton.frameIndex = 0;
            }

        }
        for (StoreSlot slot : items) {
            slot.contains(x1, y1);
        }

    }


    @Override
    public void touchDragged(int pointer, int x1, int y1) {

        // Both branches make the same call, so any drag from the tracked pointer scrolls, and
        // drags from other pointers are ignored.
        if (activePointer == pointer && (StoreScreen2.scrollForward || StoreScreen2.scrollBackward) && SelectorCursor.visible) {
            scrollItems(x1, y1, items);
        } else if (activePointer == pointer)
            scrollItems(x1, y1, items);

    }

    @Override
    public void deselectItems() {
        GameManager.playClickSound();
        // Only the first slot's state is tested. If it is already 3, nothing changes; otherwise
        // every slot is set to 3. The click sound plays in both cases.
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
     * Feeds touchDragged a synthetic x equal to scrollPosition, with activePointer as the pointer
     * so the pointer check passes. If lastDragPosition holds 100 and scrollPosition becomes 110,
     * scrollItems sees a 10-unit drag.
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
        // loadAssets throws in findBones on the null animation, so the screen cannot be shown
        // again.
        animation = null;
        items = null;

        healthItem = null;
        magnetItem = null;
        airResistanceItem = null;
        extraItem1 = null;

        evaItem = null;
        checkpointHealthItem = null;
        checkpointInvisibleItem = null;
        extraItem2 = null;

        extraItem3 = null;

    }
}
