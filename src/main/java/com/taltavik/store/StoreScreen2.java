/*
 * The store's root stage: when no category page is open it draws a shop skeleton whose named bones
 * place the category buttons, and a tap on a button goes through onActivate to setCurrentPage,
 * after which update, drawing and touch input are forwarded to that page. Static fields (pages,
 * atlases, font, skins, the current page, the live instance) are shared so pages and popups can
 * reach this screen, and setOverlay installs a popup that takes input ahead of any page. During a
 * character page transition, update moves one flagged skin's root bone every frame and switches
 * game state once it crosses a limit. unloadAll disposes the shared atlases and skeleton data and
 * nulls the statics, so the next construction loads them again.
 */
package com.taltavik.store;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.AnimationNames;
import com.taltavik.AdventureIsland.BossSequence;
import com.taltavik.AdventureIsland.Disposer;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.bridge.AdBridge;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.engine.SpineEntity;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.GameInputListener;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundClip;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.store.input.AbstractPopup;

import java.io.IOException;

/**
 * Category slots are given this object as their listener, so their taps come back through
 * onActivate.
 */
public class StoreScreen2 extends BaseStage implements Clickable, GameInputListener {


    /**
     * While true, pointerPressed, pointerReleased and pointerDragged ignore input, and update runs
     * the skin flight if the character page one is showing.
     */
    public static boolean transitionActive;

    public static BitmapFont storeFont;
    public static SoundClip extraLifeSound;
    public static DisplayObject homeButton;
    public static DisplayObject fruitPlusButton;

    public static Bitmap flowerIcon;
    public static Bitmap fruitPlusImage;
    public static Bitmap fruitPlusBarImage;
    public static Bitmap backgroundImage;
    public static TextureAtlas paletteAtlas;
    public static TextureAtlas shopAtlas;
    public static SkeletonData shopSkeleton;
    public static SkeletonData paletteSkeleton;

    /**
     * Null means the category menu is shown. Otherwise update, paintGUI and touch input are
     * forwarded to this page.
     */
    public static StoreScreen currentPage;
    public static StoreScreen pageOne;
    public static StoreScreen pageTwo;
    public static StoreScreen pageThree;
    public static StoreScreen pageFour;
    public static StoreScreen pageFive;
    public static StoreScreen pageSix;
    /**
     * Built as a CharacterStoreScreen with id -1, but here it only stores drag state for the
     * category menu: activePointer, lastDragPosition, dragDistance and scrollItems.
     */
    public static StoreScreen pageSeven;

    public static DisplayObject backArrowButton;
    public static DisplayObject forwardArrowButton;
    /**
     * Set by pointerPressed on the arrow buttons and cleared by pointerReleased. While either is
     * set and the cursor is visible, update changes scrollPosition by 10 per frame.
     */
    public static boolean scrollForward;
    public static boolean scrollBackward;
    public static int scrollPosition;

    /**
     * Read by the constructor to pick the background, so its value at construction time decides
     * which image is loaded. It also decides whether the skins are drawn and whether the fruit
     * counter is hidden.
     */
    public static Boolean isCharacterPage = false;

    /**
     * Hashes of the animation names, computed once when the class loads.
     */
    public static final int ANIM_COMING = PlatformService.hashString("coming");
    public static final int ANIM_DEFAULT = PlatformService.hashString("default");
    public static final int ANIM_DEFAULT2 = PlatformService.hashString("default2");

    public static final int ANIM_GOING = PlatformService.hashString("going");
    public static final String[] ANIM_NAMES = new String[]{"coming", "default", "going", null};
    public static SpineAnimation charSkinFour;
    public static SpineAnimation charSkinFive;
    public static SpineAnimation charSkinThree;
    public static SpineAnimation charSkinTwo;

    public static StoreScreen2 instance;
    SpineAnimation paletteAnimFive;
    SpineAnimation paletteAnimSix;
    SpineEntity[] items;
    AbstractPopup activePopup;
    public static SpineAnimation charSkinOne;
    /**
     * Only the first flag set, checked in order one to five, is used by update and
     * playFlyingAnimation. flyingSix and flyingSeven are only cleared.
     */
    public boolean flyingOne;
    public boolean flyingTwo;
    public boolean flyingThree;
    public boolean flyingFour;
    public boolean flyingFive;
    public boolean flyingSix;
    public boolean flyingSeven;
    /**
     * Root bones cached by loadSkinSkeletons so update can move a skin during the transition.
     */
    public Bone skinOneRoot;
    public Bone skinTwoRoot;
    public Bone skinThreeRoot;
    public Bone skinFourRoot;
    public Bone skinFiveRoot;
    private Bitmap backwardImage;
    private Bitmap charactersCategoryImage;
    private Bitmap powerUpsCategoryImage;
    private Bitmap utilitiesCategoryImage;
    private Bitmap fruitPacksCategoryImage;
    private Bitmap petsCategoryImage;
    Bone characterBone, powerBone, utilitiesBone, fruitPacksBone, petsBone;
    SpineAnimation paletteAnimOne;
    SpineAnimation paletteAnimTwo;
    SpineAnimation paletteAnimThree;
    SpineAnimation paletteAnimFour;
    SpineAnimation shopAnimation;
    int pendingScroll = -999, scrollStep = 0, scrollOffset = 0;
    private boolean exitRequested = false;
    /**
     * X and y given to the flying skin's root bone. Each frame x grows by 2 to 4, depending on the
     * skin, and y grows by 1.
     */
    int scrollTicks = 0;
    int scrollFrames = 0;


    /**
     * Order matters here. Skeleton data must load before shopAnimation is built, backwardImage
     * must load before homeButton, and findBones must run before createCategoryButtons reads the
     * bones.
     */
    public StoreScreen2() {
        AnimationNames.init();
        if (isCharacterPage) {
            backgroundImage = new Bitmap("images/levelSelect/background.png");
        } else {
            backgroundImage = new Bitmap("images/storeScreen/background.png");
        }
        loadSkeletons();
        createPages();
        shopAnimation = new SpineAnimation(this, shopAtlas, shopSkeleton);
        shopAnimation.skeleton.setPosition(400, 240);

        loadCategoryImages();

        homeButton = DisplayObject.createSingleFrame(7, backwardImage.getWidth() / 2,
                backwardImage.getHeight() / 2, backwardImage, backwardImage.getWidth() * 2.0f, backwardImage.getHeight() * 2.0f);
        // fruitPlusImage is assigned only in loadFonts, which also sets storeFont, flowerIcon and
        // fruitPlusBarImage for paintGUI, so loadFonts must have run before this constructor.
        fruitPlusButton = DisplayObject.createSingleFrame(8, 760, 33, fruitPlusImage);

        createSkeletons();
        findBones();
        createCategoryButtons();
        StoreScreen.preloadAssets();
        loadSkinSkeletons();
        AdBridge.loadAd("start");

        extraLifeSound = new SoundClip(100, "/audio/1up.ogg", 1);
        // Stored only after every page and skin exists. setCurrentPage(null) and
        // playFlyingAnimation use it.
        instance = this;


        // The arrow buttons are built only when null, so they outlive a screen instance until
        // unloadAll clears them.
        if (backArrowButton == null) {
            backArrowButton = DisplayObject.createMultiFrame(0, 48, 432,
                    new Bitmap[]{
                            new Bitmap("images/levelSelect/back.png"),
                            new Bitmap("images/levelSelect/back.png")});
        }

        if (forwardArrowButton == null) {
            forwardArrowButton = DisplayObject.createMultiFrame(0, 744, 432,
                    new Bitmap[]{
                            new Bitmap("images/levelSelect/forward.png"),
                            new Bitmap("images/levelSelect/forward.png")});
        }

        // -999 marks that no drag is in progress
        pageSeven.activePointer = -999;
    }

    /**
     * Answer button 0 on dialog 7 opens the fruit pack page.
     */
    @Override
    public void onDialogAnswer(int dialogId, int button) {
        if(dialogId == 7 && button == 0){
            setCurrentPage(pageSix);
        }
    }

    /**
     * An IOException is printed and swallowed. Every field after the failing load then keeps its
     * earlier value, which may be null.
     */
    public static void loadFonts() {
        try {
            Bitmap.loadPackage("images/gameworld/gui/buttonsAndHealth/package");
            storeFont = new BitmapFont("images/storeScreen/font/storeFont1");
            flowerIcon = new Bitmap("images/gameworld/gui/buttonsAndHealth/flower.png");
            fruitPlusImage = new Bitmap("images/products/fruitplus");
            fruitPlusBarImage = new Bitmap("images/products/fruitplus_bar");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadCategoryImages() {

        backwardImage = new Bitmap("images/gameworld/gui/buttonsAndHealth/backward.png");
        charactersCategoryImage = new Bitmap("images/products/category/Characters.png");
        powerUpsCategoryImage = new Bitmap("images/products/category/powerUps.png");
        utilitiesCategoryImage = new Bitmap("images/products/category/Utilities.png");
        fruitPacksCategoryImage = new Bitmap("images/products/category/FruitsPacks.png");
        petsCategoryImage = new Bitmap("images/products/category/Pets.png");
    }

    /**
     * Skins are cached in statics and built only when null. The root bones are instance fields, so
     * they are looked up again on every construction.
     */
    private void loadSkinSkeletons() {
        if (charSkinOne == null) {
            charSkinOne = createSkinSkeleton(Player.Skin.CHAR1);
        }
        if (charSkinTwo == null) {
            charSkinTwo = createSkinSkeleton(Player.Skin.CHAR2);
        }
        if (charSkinFive == null) {
            charSkinFive = createSkinSkeleton(Player.Skin.CHAR5);
        }
        if (charSkinFour == null) {
            charSkinFour = createSkinSkeleton(Player.Skin.CHAR4);
        }
        if (charSkinThree == null) {
            charSkinThree = createSkinSkeleton(Player.Skin.CHAR3);
        }

        skinOneRoot = charSkinOne.skeleton.findBone("root");
        skinTwoRoot = charSkinTwo.skeleton.findBone("root");
        skinThreeRoot = charSkinThree.skeleton.findBone("root");
        skinFourRoot = charSkinFour.skeleton.findBone("root");
        skinFiveRoot = charSkinFive.skeleton.findBone("root");
    }

    /**
     * The skeleton folder is the skin value's string form appended to the player path.
     */
    private SpineAnimation createSkinSkeleton(Player.Skin skinId) {
        return new SpineAnimation("skeletons/gameworld/player/" + skinId, 0.11f, null);
    }

    /**
     * The fruit pack page is created only when ads are not blocked, so pageSix stays null
     * otherwise.
     */
    private void createPages() {
        pageSeven = new CharacterStoreScreen(-1, this);
        pageOne = new CharacterStoreScreen(1, this);
        pageTwo = new PowerUpScreen(2, this);

        pageFive = new UtilitiesScreen(5, this);
        if (!GameManager.adsBlocked) {
            pageSix = new FruitPackStoreScreen(6, this);
        }
        pageThree = new PetShop(3, this);
    }

    /**
     * Each slot is placed at the bone's x plus the skeleton's x, and at the skeleton's y minus the
     * bone's y. With the skeleton at (400, 240), a bone at (-150, 60) gives a slot at (250, 180).
     * Slot ids -1, -2, -3, -5 and -6 match the cases in onActivate.
     */
    private void createCategoryButtons() {
        StoreSlot charactersSlot = StoreSlot.create(-1, characterBone.getX() + shopAnimation.skeleton.getX(),
                -characterBone.getY() + shopAnimation.skeleton.getY(), null, charactersCategoryImage, null, "Characters");
        StoreSlot powerUpsSlot = StoreSlot.create(-2, powerBone.getX() + shopAnimation.skeleton.getX(),
                -powerBone.getY() + shopAnimation.skeleton.getY(), null, powerUpsCategoryImage, null, "Power Ups");
        StoreSlot utilitiesSlot = StoreSlot.create(-5, utilitiesBone.getX() + shopAnimation.skeleton.getX(),
                -utilitiesBone.getY() + shopAnimation.skeleton.getY(), null, utilitiesCategoryImage, null, "Utilities");
        StoreSlot fruitPacksSlot = StoreSlot.create(-6, fruitPacksBone.getX() + shopAnimation.skeleton.getX(),
                -fruitPacksBone.getY() + shopAnimation.skeleton.getY(), null, fruitPacksCategoryImage, null, "Flower Packs");
        StoreSlot petsSlot = StoreSlot.create(-3, petsBone.getX() + shopAnimation.skeleton.getX(),
                -petsBone.getY() + shopAnimation.skeleton.getY(), null, petsCategoryImage, null, "Pets");
        charactersSlot.setListener(this);
        powerUpsSlot.setListener(this);
        utilitiesSlot.setListener(this);
        fruitPacksSlot.setListener(this);
        petsSlot.setListener(this);
        // Per-slot layout offsets. The pets slot keeps its defaults.
        charactersSlot.descriptionOffsetAdjust.x = 50.0f;
        powerUpsSlot.descriptionOffsetAdjust.x = 40.0f;
        utilitiesSlot.descriptionOffsetAdjust.x = 40.0f;
        fruitPacksSlot.descriptionOffsetAdjust.x = 40.0f;
        charactersSlot.ownerOffset.y = 10.0f;
        powerUpsSlot.ownerOffset.y = 100.0f;
        utilitiesSlot.ownerOffset.y = 100.0f;
        fruitPacksSlot.ownerOffset.y = 10.0f;
        charactersSlot.storeKey = "character";
        powerUpsSlot.storeKey = "power";
        utilitiesSlot.storeKey = "utilities";
        fruitPacksSlot.storeKey = "fruitPacks";
        petsSlot.storeKey = "petsPacks";
        // the flower packs category is left out when ads are blocked
        if (GameManager.adsBlocked) {
            items = new SpineEntity[]{charactersSlot, powerUpsSlot, utilitiesSlot, petsSlot};
        } else {
            items = new SpineEntity[]{charactersSlot, powerUpsSlot, utilitiesSlot, petsSlot, fruitPacksSlot};
        }
        StoreScreen.layoutItems(items);
    }

    /**
     * Bone names are case-sensitive. Spine's findBone returns null for an unknown name, and
     * createCategoryButtons would then fail on that bone.
     */
    private void findBones() {
        characterBone = shopAnimation.skeleton.findBone("characters");
        powerBone = shopAnimation.skeleton.findBone("PowerUps");
        utilitiesBone = shopAnimation.skeleton.findBone("utilities");
        fruitPacksBone = shopAnimation.skeleton.findBone("FruitsPacks");
        petsBone = shopAnimation.skeleton.findBone("Pets");
    }

    /**
     * Six separate animations share one atlas and one skeleton data, so each keeps its own pose.
     */
    private void createSkeletons() {
        paletteAnimOne = new SpineAnimation(this, paletteAtlas, paletteSkeleton);
        paletteAnimTwo = new SpineAnimation(this, paletteAtlas, paletteSkeleton);
        paletteAnimThree = new SpineAnimation(this, paletteAtlas, paletteSkeleton);
        paletteAnimFour = new SpineAnimation(this, paletteAtlas, paletteSkeleton);
        paletteAnimFive = new SpineAnimation(this, paletteAtlas, paletteSkeleton);
        paletteAnimSix = new SpineAnimation(this, paletteAtlas, paletteSkeleton);
    }

    private static void loadSkeletons() {
        loadPaletteSkeleton();
        loadShopSkeleton();
    }

    /**
     * Loads only while paletteAtlas is null, so repeated calls reuse the data until unloadAll
     * clears it. The JSON regions are resolved against this atlas.
     */
    public static void loadPaletteSkeleton() {
        if (paletteAtlas == null) {
            paletteAtlas = Bitmap.loadAtlas("images/storeScreen/palette/skeleton" + ".atlas");

            final SkeletonJson json = new SkeletonJson(paletteAtlas);
            json.setScale(1.0f);

            paletteSkeleton = json.readSkeletonData(Gdx.files.internal("images/storeScreen/palette/skeleton" + ".json"));
        }


    }

    /**
     * Same load-once pattern as the palette, for the shop skeleton that places the category
     * buttons.
     */
    public static void loadShopSkeleton() {
        if (shopAtlas == null) {
            shopAtlas = Bitmap.loadAtlas("images/storeScreen/shop/skeleton" + ".atlas");

            final SkeletonJson json = new SkeletonJson(shopAtlas);
            json.setScale(1.0f);

            shopSkeleton = json.readSkeletonData(Gdx.files.internal("images/storeScreen/shop/skeleton" + ".json"));
        }
    }

    /**
     * A pending exit is handled first, so a state change asked for in pointerReleased happens here
     * rather than inside the input callback. After that, the popup and the page, or else the menu,
     * are advanced.
     */
    public void update() {

        if (exitRequested) {
            exitRequested = false;
            GameManager.changeState(601);
        }
        if (activePopup != null) {
            activePopup.update();
        }
        if (currentPage != null) {

            currentPage.update();
            // The flight runs only while a transition is active on page one of the character
            // store.
            if (transitionActive && isCharacterPage && currentPage == pageOne) {


                if (flyingOne) {
                    skinOneRoot.setX(scrollTicks);
                    scrollTicks = scrollTicks + 4;
                    skinOneRoot.setY(scrollFrames);
                    scrollFrames++;
                } else if (flyingTwo) {
                    skinTwoRoot.setX(scrollTicks);
                    scrollTicks = scrollTicks + 4;
                    skinTwoRoot.setY(scrollFrames);
                    scrollFrames++;
                } else if (flyingThree) {
                    skinThreeRoot.setX(scrollTicks);
                    scrollTicks = scrollTicks + 3;
                    skinThreeRoot.setY(scrollFrames);
                    scrollFrames++;
                } else if (flyingFour) {
                    skinFourRoot.setX(scrollTicks);
                    scrollTicks = scrollTicks + 2;
                    skinFourRoot.setY(scrollFrames);
                    scrollFrames++;
                } else if (flyingFive) {
                    skinFiveRoot.setX(scrollTicks);
                    scrollTicks = scrollTicks + 3;
                    skinFiveRoot.setY(scrollFrames);
                    scrollFrames++;
                }

                // Limits differ by skin. With flyingFour, x is set to 0, 2, 4 and so on, so the
                // root reaches 650 on frame 326. Any root past its limit ends the transition,
                // clears every flag and leaves for state 602 if a boss sequence is active,
                // otherwise 606.
                if (skinOneRoot.getX() >= 800f || skinTwoRoot.getX() >= 800f ||
                        skinThreeRoot.getX() >= 700f || skinFourRoot.getX() >= 650f || skinFiveRoot.getX() >= 550f) {
                    isCharacterPage = false;
                    transitionActive = false;
                    flyingOne = flyingTwo = flyingThree = flyingFour = flyingFive = flyingSix = flyingSeven = false;
                    if (BossSequence.isActive) {
                        GameManager.changeState(602);
                        return;
                    }
                    GameManager.changeState(606);
                    return;
                }
            }
        } else {
            // Menu mode: the shop skeleton animates, and init runs on every slot each frame.
            shopAnimation.update();
            for (SpineEntity item : items) {
                item.init();
            }

            if (SelectorCursor.visible) {
                if (scrollForward) {
                    scrollPosition = scrollPosition + 10;
                    // Passes the stored drag value as the first argument so the pageSeven.activePointer check
                    // in touchDragged matches. Each update while an arrow is held moves the scroll
                    // position by 10.
                    pointerDragged(pageSeven.activePointer, scrollPosition, 0);
                } else if (scrollBackward) {
                    scrollPosition = scrollPosition - 10;
                    pointerDragged(pageSeven.activePointer, scrollPosition, 0);
                }
            }
        }
        // While no drag is in progress, clampItems runs every frame with factor 0.1f.
        if (pageSeven != null && pageSeven.activePointer == -999) {
            StoreScreen.clampItems(items, 0.1f);
        }
    }

    public void paint(PolygonSpriteBatch batch, float dt) {
    }

    /**
     * The icon goes at xCentre plus 0.8 icon widths, and the count is centred at xCentre plus 4.8
     * icon widths. For an icon 20 wide, that puts the icon at xCentre + 16 and the text centre at
     * xCentre + 96.
     */
    public static void drawFruitCounter(final PolygonSpriteBatch batch, final BitmapFont font, final Bitmap icon, final float xCentre, final float y, final float scaleAmt, final float updateScale) {
        final String fruitCount = Wallet.getFruitCount() + "";
        Bitmap.drawBitmapScaledAt(batch, icon, xCentre + icon.getWidth() * 0.8f, y - icon.getHeight() * 1.3f, 0, 0, 0, updateScale, updateScale);
        font.drawTextScaled(fruitCount, batch, xCentre + icon.getWidth() * 4.8f - font.measureWidth(fruitCount) / 2, y - icon.getHeight() * 0.9f, 255, 255, 255, 255, scaleAmt);
    }

    /**
     * Drawing order sets layering: background, home button, page or menu, popup, counter, then the
     * arrows on top.
     */
    public void paintGUI(PolygonSpriteBatch batch) {

        Bitmap.drawBitmap(batch, backgroundImage, 0, 0);
        homeButton.draw(batch);
        if (currentPage != null) {
            currentPage.render(batch);
            // Skins are drawn from five down to one, so skin one appears above the rest.
            if (isCharacterPage) {
                if (charSkinFive != null) {
                    SpineAnimation.draw(batch, charSkinFive.skeleton);
                }
                if (charSkinFour != null) {
                    SpineAnimation.draw(batch, charSkinFour.skeleton);
                }
                if (charSkinThree != null) {
                    SpineAnimation.draw(batch, charSkinThree.skeleton);
                }
                if (charSkinTwo != null) {
                    SpineAnimation.draw(batch, charSkinTwo.skeleton);
                }
                if (charSkinOne != null) {
                    SpineAnimation.draw(batch, charSkinOne.skeleton);
                }
            }
        } else {
            SpineAnimation.draw(batch, shopAnimation.skeleton);
            if (items != null) {
                for (SpineEntity item : items) {
                    item.draw(batch);
                }
            }
        }

        if (activePopup != null) {
            activePopup.render(batch);
        }
        if (!isCharacterPage) {
            Bitmap.drawBitmapAt(batch, fruitPlusBarImage, 536 - flowerIcon.getWidth(), flowerIcon.getHeight() * 0.2f);
            drawFruitCounter(batch, storeFont, flowerIcon, 464, 57.6f, 0.8f, 1.3f);
        }
        // The tip shows only on page six with ads allowed and no character page. The fruit plus
        // button shows only when none of the three conditions holds.
        if (currentPage == pageSix || isCharacterPage || GameManager.adsBlocked) {
            if (!isCharacterPage && storeFont != null && !GameManager.adsBlocked) {
                storeFont.drawTextScaled("Tip : Any purchase will remove ads", batch, 128, 417, 255, 255, 255, 255, 0.6f);
            }
        } else {
            fruitPlusButton.draw(batch);
        }
        if (SelectorCursor.visible) {
            backArrowButton.draw(batch);
            forwardArrowButton.draw(batch);
        }
    }

    public void keyPressed(int buttonId) {
    }

    public void keyReleased(int command) {

    }


    /**
     * Arrow presses are checked even during a transition. Other input goes to the popup first,
     * then the page, and only then starts a menu drag. A drag starts only when none is active, so
     * a second finger cannot take it over.
     */
    public void pointerPressed(int pointer, int x, int y) {

        if (SelectorCursor.visible) {
            if (backArrowButton.contains(x, y)) {
                scrollForward = true;
                backArrowButton.frameIndex = 1;
            } else if (forwardArrowButton.contains(x, y)) {
                scrollBackward = true;
                forwardArrowButton.frameIndex = 1;
            }
        }
        if (!transitionActive) {
            if (activePopup != null) {
                activePopup.pointerDown(pointer, x, y);
            } else if (currentPage != null) {
                currentPage.touchDown(pointer, x, y);
            } else if (pageSeven.activePointer == -999) {
                pageSeven.activePointer = pointer;
                if (!SelectorCursor.visible) {
                    // With the arrow cursor visible, the drag baseline is left as it was, so update's arrow
                    // scrolling keeps its own position.
                    pageSeven.lastDragPosition = x;
                }
                pageSeven.dragDistance = 0;
            }
        }
    }

    /**
     * Passing null returns to the menu and resets the category buttons through instance, which
     * must be set. Passing the current page calls onHide and then onShow on that same page.
     */
    public static void setCurrentPage(StoreScreen page) {
        if (currentPage != null) {
            currentPage.onHide();
        }
        if (page != null) {
            page.onShow();
        } else {
            instance.resetCategoryButtons();
        }
        currentPage = page;
    }

    /**
     * Puts each slot back to state 0 and re-initialises it, so no category looks pressed after
     * returning to the menu.
     */
    public void resetCategoryButtons() {
        for (SpineEntity item : items) {
            item.setState(0);
            item.init();
        }
    }

    /**
     * Clears both arrow flags together, whichever arrow was held, and restores their first frame.
     */
    public void pointerReleased(int pointer, int x, int y) {
        if (!transitionActive) {
            if ((scrollForward || scrollBackward) && SelectorCursor.visible) {
                scrollForward = false;
                backArrowButton.frameIndex = 0;
                scrollBackward = false;
                forwardArrowButton.frameIndex = 0;
            }
            // Only the pointer that started the drag ends it. If the drag distance exceeds 10, the
            // release counts as a drag and is not passed on as a tap to the category buttons.
            if (pageSeven.activePointer == pointer) {
                pageSeven.activePointer = -999;
                if (pageSeven.dragDistance > 10) {
                    return;
                }
            }
            if (activePopup != null) {
                activePopup.pointerUp(pointer, x, y);
            } else if (currentPage != null) {
                currentPage.touchUp(pointer, x, y);
            } else {
                // Progress is saved before the exit is flagged, and update performs the state
                // change on its next call.
                if (homeButton.contains(x, y)) {
                    Wallet.saveProgress();
                    GameManager.playClickSound();
                    exitRequested = true;
                } else {
                    if (fruitPlusButton.contains(x, y) && !GameManager.adsBlocked) {
                        GameManager.playClickSound();
                        setCurrentPage(pageSix);
                    }
                    // Each slot is asked whether it holds the point, and the returned boolean is
                    // not used here.
                    for (SpineEntity item : items) {
                        item.contains(x, y);
                    }
                }
            }
        }
    }

    /**
     * Both branches route the same way: popup, then page, then a menu drag. The menu moves only
     * for the pointer that started the drag, which is why update passes the stored pointer.
     */
    public void pointerDragged(int pointer, int x, int y) {
        if ((scrollForward || scrollBackward) && SelectorCursor.visible) {
            if (!transitionActive) {
                if (activePopup != null) {
                    activePopup.pointerDragged(pointer, x, y);
                } else if (currentPage != null) {
                    currentPage.touchDragged(pointer, x, y);
                } else if (pageSeven.activePointer == pointer) {
                    pageSeven.scrollItems(x, y, items);
                }
            }
        } else {
            if (!transitionActive) {
                if (activePopup != null) {
                    activePopup.pointerDragged(pointer, x, y);
                } else if (currentPage != null) {
                    currentPage.touchDragged(pointer, x, y);
                } else if (pageSeven.activePointer == pointer) {
                    pageSeven.scrollItems(x, y, items);
                }
            }
        }
    }

    public void loadLevel(String message) {
        return;
    }

    public void handleMessage(String message) {
        return;
    }


    /**
     * With a page open and no popup, the back key clears that page's selection. Otherwise it fakes
     * a release 5 pixels right of and below the home button's position with pointer -1. When a
     * popup is open, that release goes to the popup instead of the home button.
     */
    public void onBackKey() {
        if (activePopup == null && currentPage != null) {
            currentPage.deselectItems();
        } else {
            pointerReleased(-1, (int) homeButton.getX() + 5, (int) homeButton.getY() + 5);
        }
    }

    public void handleSwipe(int i, int i1) {
        return;
    }

    public void updateLogic() {
        return;
    }

    public void pause() {
        return;
    }

    public void resume() {
        return;
    }

    /**
     * Resetting the screen releases all shared store resources through unloadAll.
     */
    public void reset() {
        unloadAll();
    }

    /**
     * Releases the shared atlases and skeleton data, then nulls the statics, so the load-once
     * checks rebuild them on the next construction. Pages are disposed before they are nulled.
     */
    public static void unloadAll() {
        Disposer.dispose(shopAtlas);
        Disposer.dispose(shopSkeleton);
        Disposer.dispose(paletteAtlas);
        Disposer.dispose(paletteSkeleton);



        StoreScreen.popUpAtlas = null;
        StoreScreen.popUpSkeleton = null;
        StoreSlot.atlas = null;
        StoreSlot.skeletonData = null;

        backgroundImage = null;
        shopAtlas = null;
        shopSkeleton = null;
        paletteAtlas = null;
        paletteSkeleton = null;
        if (currentPage != null) {
            currentPage.dispose();
        }
        if (pageOne != null) {
            pageOne.dispose();
        }
        if (pageTwo != null) {
            pageTwo.dispose();
        }
        if (pageThree != null) {
            pageThree.dispose();
        }
        if (pageFour != null) {
            pageFour.dispose();
        }
        if (pageFive != null) {
            pageFive.dispose();
        }
        if (pageSix != null) {
            pageSix.dispose();
        }
        pageSix = null;
        pageFive = null;
        pageFour = null;
        pageThree = null;
        pageTwo = null;
        pageOne = null;
        currentPage = null;
        homeButton = null;

        instance = null;

        charSkinFour = null;
        charSkinFive = null;
        charSkinThree = null;
        charSkinTwo = null;
        charSkinOne = null;
        extraLifeSound = null;

        backArrowButton = null;
        forwardArrowButton = null;
    }

    public void onEvent(int i) {
        return;
    }

    public void onEvent(int i, float v, String s) {
        return;
    }

    /**
     * Switches on the slot id assigned in createCategoryButtons and always reports the activation
     * as handled.
     */
    public boolean onActivate(DisplayObject button) {
        Log2.info("Clicked " + button.toString());

        switch (button.getId()) {
            case -1:
                setCurrentPage(pageOne);//Category 1
                break;
            case -2:
                setCurrentPage(pageTwo);//Category 2
                break;
            case -3:
                setCurrentPage(pageThree);//Category 3
                break;
            case -4:
                setCurrentPage(pageFour);//Category 4
                break;
            case -5:
                setCurrentPage(pageFive);//Category 5
                break;
            case -6:
                setCurrentPage(pageSix);//Category 6
                break;
        }

        return true;
    }

    /**
     * Ignored when no screen instance exists. Passing null removes the current popup.
     */
    public static void setOverlay(AbstractPopup popup) {
        if (instance != null) {
            instance.activePopup = popup;
        }

    }

    public boolean onDeactivate(DisplayObject button) {
        return false;
    }

    /**
     * Uses the same one-to-five priority as update, so the skin that gets the looping flying
     * animation is the one that moves. Requires instance to be set.
     */
    public static void playFlyingAnimation() {
        if (instance.flyingOne) {
            charSkinOne.setAnimationByName("flying", true);

        } else if (instance.flyingTwo) {
            charSkinTwo.setAnimationByName("flying", true);

        } else if (instance.flyingThree) {
            charSkinThree.setAnimationByName("flying", true);

        } else if (instance.flyingFour) {
            charSkinFour.setAnimationByName("flying", true);

        } else if (instance.flyingFive) {
            charSkinFive.setAnimationByName("flying", true);
        }
    }


}
