/*
 * Runs the avatar page of the store. It loads one Spine skeleton whose named bones mark where five
 * character slots go, builds those slots each time the page is shown, and draws the skeleton, the
 * slots and a centred title. Touches follow a single active pointer id, where -999 means no touch
 * is held, and a release after more than 10 units of drag does not count as a tap. While
 * SelectorCursor is visible, the shared arrow buttons on StoreScreen2 set scroll flags, and update
 * turns them into a 10-unit drag step each frame.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.AnimationIds;
import com.taltavik.platform.Bitmap;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.Log2;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.store.input.AbstractPopup;

public class CharacterStoreScreen extends StoreScreen implements GameInputListener {
    StoreSlot[] characterButtons;
    /**
     * These skeleton fields are static, so every instance of this screen shares them;
     * createSkeletons replaces all five on each show and dispose nulls them.
     */
    public static SpineAnimation skeletonOne;
    public static SpineAnimation skeletonTwo;
    public static SpineAnimation skeletonThree;
    public static SpineAnimation skeletonFour;
	public static SpineAnimation skeletonFive;

    private TextureAtlas atlas;
    private SkeletonData skeletonData;

    private Bone bladeBone;
	private Bone girlBone;
	private Bone mattyBone;
	private Bone santaBone;
	private Bone roboBone;
    private AbstractPopup overlay;

    /**
     * The layout skeleton, also static. Its bone offsets plus its own position give each slot's
     * screen point.
     */
    public static SpineAnimation skeletonActor;


    /**
     * loadAssets must run before the SpineAnimation is built, because it fills atlas and
     * skeletonData.
     */
    public CharacterStoreScreen(int id, BaseStage parent) {
        super(id, parent);
        loadAssets();
        skeletonActor = new SpineAnimation(this, atlas, skeletonData);
        // Slot positions are bone offsets added to this point, so moving the skeleton moves every
        // slot.
        skeletonActor.skeleton.setPosition(400F, 240F);

    }

    /**
     * Spine's findBone returns null for a name that is not in the skeleton JSON, and buildButtons
     * would then fail on getX.
     */
    private void loadBones() {
        bladeBone = skeletonActor.skeleton.findBone("blade");
        girlBone = skeletonActor.skeleton.findBone("girl");
        mattyBone = skeletonActor.skeleton.findBone("matty");
        santaBone = skeletonActor.skeleton.findBone("santa");
        roboBone = skeletonActor.skeleton.findBone("robo");
    }
    
    /**
     * Each call builds five new animations from the palette data held by StoreScreen2, replacing
     * any built on an earlier show.
     */
    private void createSkeletons() {
    	skeletonOne = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
    	skeletonTwo = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
    	skeletonThree = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
    	skeletonFour = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
    	skeletonFive = new SpineAnimation(this, StoreScreen2.paletteAtlas, StoreScreen2.paletteSkeleton);
    }


    public void loadAssets() {
        // The null check makes repeat calls cheap: the atlas and skeleton JSON are read only on
        // the first call for this instance.
        if (atlas == null) {
            atlas = Bitmap.loadAtlas("images/storeScreen/characters/skeleton" + ".atlas");
            SkeletonJson skeletonJson = new SkeletonJson(atlas); // reads the skeleton data using this atlas
            skeletonJson.setScale(1.0F);
            skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("images/storeScreen/characters/skeleton" + ".json"));
        }
    }


    public void buildButtons() {
    	
    	// Bones must be looked up before the slots are created, since every slot position below
    	// reads them.
    	createSkeletons();
        loadBones();

        Log2.info("defautl animation  befiore" + AnimationIds.DEFAULT_ANIMATION);

        characterButtons = new StoreSlot[5];
        // Slot x is bone x plus skeleton x, and slot y is the negated bone y plus skeleton y. A
        // bone at (120, 50) therefore lands at (520, 190).
        characterButtons[0] = StoreSlot.createWithAnimation(
            1,
            mattyBone.getX() + skeletonActor.skeleton.getX(),
            -mattyBone.getY() + skeletonActor.skeleton.getY(),
            this,
            StoreScreen2.charSkinOne,
            AnimationIds.DEFAULT_ANIMATION,
            new String[] { "Chingu" },
            "Chingu"
        );

        characterButtons[1] = StoreSlot.createWithAnimation(
            2,
            bladeBone.getX() + skeletonActor.skeleton.getX(),
            -bladeBone.getY() + skeletonActor.skeleton.getY(),
            this,
            StoreScreen2.charSkinTwo,
            AnimationIds.DEFAULT_ANIMATION,
            new String[] { "Play as Candous." },
            "Candous"
        );

        characterButtons[2] = StoreSlot.createWithAnimation(
            3,
            girlBone.getX() + skeletonActor.skeleton.getX(),
            -girlBone.getY() + skeletonActor.skeleton.getY(),
            this,
            StoreScreen2.charSkinThree,
            AnimationIds.DEFAULT_ANIMATION,
            new String[] { "Play as HoneyBud." },
            "HoneyBud"
        );

        characterButtons[3] = StoreSlot.createWithAnimation(
            4,
            roboBone.getX() + skeletonActor.skeleton.getX(),
            -roboBone.getY() + skeletonActor.skeleton.getY(),
            this,
            StoreScreen2.charSkinFour,
            AnimationIds.DEFAULT_ANIMATION,
            new String[] { "Play as Rainboo." },
            "Rainboo"
        );

        characterButtons[4] = StoreSlot.createWithAnimation(
                5,
                santaBone.getX() + skeletonActor.skeleton.getX(),
                -santaBone.getY() + skeletonActor.skeleton.getY(),
                this,
                StoreScreen2.charSkinFive,
                AnimationIds.DEFAULT_ANIMATION,
                new String[] { "Play as Leafy." },
                "Leafy"
        );

        // Slot order and skin keys do not line up by index: slot 1 holds CHAR5 and slot 4 holds
        // CHAR3. applySkins uses the same pairing.
        characterButtons[0].storeKey = "CHAR1 SKIN";
        characterButtons[1].storeKey = "CHAR5 SKIN";
        characterButtons[2].storeKey = "CHAR2 SKIN";
        characterButtons[3].storeKey = "CHAR4 SKIN";
        characterButtons[4].storeKey = "CHAR3 SKIN";

        // The equipped flags must be set before layout and before the first draw.
        applySkins();
        layoutItems(characterButtons);
        // Resets touch tracking, so a touch begun before the rebuild cannot be paired with a later
        // release.
        activePointer = -999;
    }

    private void applySkins() {
        // Exactly one slot is marked equipped when the stored skin matches one of the five
        // compared here. Otherwise none is.
        Player.Skin storedSkin = Wallet.fetchStoredSkin();
        characterButtons[0].isEquipped = (storedSkin == Player.Skin.CHAR1);
        characterButtons[1].isEquipped = (storedSkin == Player.Skin.CHAR5);
        characterButtons[2].isEquipped = (storedSkin == Player.Skin.CHAR2);
        characterButtons[3].isEquipped = (storedSkin == Player.Skin.CHAR4);
        characterButtons[4].isEquipped = (storedSkin == Player.Skin.CHAR3);

    }

    @Override
    protected void update() {
        // The arrow step runs before the slots are refreshed, so the slots see this frame's
        // scroll.
        skeletonActor.update();
        
        if (SelectorCursor.visible) {
            applyScrollStep();
        }

        for (StoreSlot button : characterButtons) {
            button.init();
        }

        // Clamping runs only between touches, while no pointer is held.
        if (activePointer == -999) {
            clampItems(characterButtons, 0.1f);
        }
    }

    @Override
    protected void draw(PolygonSpriteBatch spriteBatch) {

        // Centres the title on x 400: a text 300 wide gives |150 - 400| = 250, so it spans 250 to
        // 550. The abs only matters for texts wider than 800.
        int x = (int) Math.abs(StoreScreen2.storeFont.measureWidth("Select Avatar") / 2 - 400);

        // With a line height of 40 this gives |20 - 38.4| = 18.
        int y = (int) (Math.abs(StoreScreen2.storeFont.getLineHeight() / 2 - 38.399998F));

        if (StoreScreen2.isCharacterPage) {
            StoreScreen2.storeFont.drawTextScaled("Select Avatar", spriteBatch, x, y, 255, 255, 255, 255,
                0.8f);
        }

        if (skeletonActor != null) SpineAnimation.draw(spriteBatch, skeletonActor.skeleton);
        for (StoreSlot button : characterButtons) {
            button.draw(spriteBatch);
        }
    }

    @Override
    public void onHide() {
        StoreScreen2.isCharacterPage = false;
    }

    @Override
    public void onShow() {
        // The slots and skeletons are rebuilt on every show, so the equipped state is read fresh
        // from Wallet each time.
        buildButtons();
    }

    @Override
    public void touchDown(int pointer, int x, int y) {
        // The arrows show a pressed frame (1) here, and touchUp restores frame 0 and clears the
        // flag.
        if (SelectorCursor.visible) {
            if(StoreScreen2.backArrowButton.contains(x,y)){
                StoreScreen2.scrollForward = true;
                StoreScreen2.backArrowButton.frameIndex = 1;
            }else if(StoreScreen2.forwardArrowButton.contains(x,y)){
                StoreScreen2.scrollBackward = true;
                StoreScreen2.forwardArrowButton.frameIndex = 1;
            }
        }
        if(overlay != null) overlay.pointerDown(pointer,x,y);
        // activePointer stores the pointer id only for the first touch, and dragDistance is reset so the drag distance
        // check in touchUp starts from zero.
        if (this.activePointer == -999) {
            this.activePointer = pointer;
            if (!SelectorCursor.visible) {
                this.lastDragPosition = x;
            }
            dragDistance = 0;
        }
    }

    @Override
    public void touchUp(int pointer, int x, int y) {
        // Only the pointer that started the touch can end it. A release from any other pointer
        // skips the drag check and is handled as a tap.
        if (this.activePointer == pointer) {
            this.activePointer = -999;
            // More than 10 units of drag means the touch was a scroll, so the release triggers no
            // button.
            if (dragDistance > 10) {
                return;
            }
        }

        if (StoreScreen2.homeButton.contains(x, y)) {
            deselectItems();
        } else {
            // The flower-pack shortcut opens page six only off the character page and only when
            // ads are not blocked.
            if (StoreScreen2.fruitPlusButton.contains(x, y) && !StoreScreen2.isCharacterPage && !GameManager.adsBlocked) {
                GameManager.playClickSound();
                StoreScreen2.setCurrentPage(StoreScreen2.pageSix);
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

            if (characterButtons != null) {
                for (StoreSlot button : characterButtons) {
                    // Every slot is given the release point through contains; the boolean it
                    // returns is not read here.
                    button.contains(x, y);
                }
            }

        }
    }

    @Override
    public void touchDragged(int pointer, int x, int y) {
        // Both branches scroll only for the pointer that began the touch.
        if (StoreScreen2.scrollForward || (StoreScreen2.scrollBackward && SelectorCursor.visible)) {
            if (this.activePointer == pointer) {
                scrollItems(x, y, characterButtons);
            }
        } else {
            if (this.activePointer == pointer) {
                scrollItems(x, y, characterButtons);
            }
        }
    }

    @Override
    public void deselectItems() {
        GameManager.playClickSound();
        // With no page transition running on the character page, the home button leaves the store
        // through state 601. In any other case, it sets every slot to state 3.
        if (!StoreScreen2.transitionActive && StoreScreen2.isCharacterPage) {
            onHide();
            GameManager.changeState(601);
        } else {
            // Only the first slot's state is checked before all slots are set.
            if (characterButtons[0].getState() != 3) {
                for (StoreSlot button : characterButtons) {
                    button.setState(3);
                }

            }
        }
    }

    @Override
    public void dispose() {
        // Clears the shared static references too, so any other user of these statics sees null
        // afterwards.
        skeletonOne = null;
        skeletonThree = null;
        skeletonTwo = null;
        skeletonFive = null;
        skeletonFour = null;
        skeletonActor = null;
        characterButtons = null;
    }


    @Override
    public void onEvent(int num) {


    }

    @Override
    public void onEvent(int num, float id, String str) {


    }


    @Override
    public boolean onActivate(DisplayObject parent) {


        return false;
    }


    @Override
    public boolean onDeactivate(DisplayObject parent) {
        // The cast fixes which setCurrentPage parameter type the null is passed as.
        StoreScreen2.setCurrentPage((StoreScreen) null);
        return false;
    }

    @Override
    public void refresh() {
        for (StoreSlot button : characterButtons) {
            button.refreshInfo();
        }
    }

    /**
     * Called from update while SelectorCursor is visible. It moves scrollPosition 10 units per
     * frame and feeds it to touchDragged as an x coordinate, for example 100 becomes 110.
     */
    public void applyScrollStep() {
        if (StoreScreen2.scrollForward) {
            StoreScreen2.scrollPosition+= 10;
            // Passing activePointer itself makes the pointer check in touchDragged pass, even when
            // it holds -999 because no touch is down.
            touchDragged(activePointer,StoreScreen2.scrollPosition,0);
        }
        else if(StoreScreen2.scrollBackward) {
            StoreScreen2.scrollPosition -= 10;
            touchDragged(activePointer,StoreScreen2.scrollPosition,0);
        }
    }
}
