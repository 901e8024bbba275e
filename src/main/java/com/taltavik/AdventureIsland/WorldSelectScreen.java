/*
 * Drives a level-select stage with two views: a sliding row of world cards (screenState 2001) and
 * a five-slot level grid for the chosen card (2002). State 2003 hands control to nextState on the
 * following update. The constructor works out how many worlds are open from
 * GameManager.unlockedLevels, loads images, and builds the cards, the per-world slot lists and the
 * indicator dots, in that order. Touch, swipe and back-key handlers mostly set fields such as
 * scrollSpeed, currentWorld, unlockPending, comingSoonPending and loading, which update() and
 * paint() then act on frame by frame. A confirmed unlock dialog returns through onDialogAnswer,
 * which raises the saved level count and rebuilds the slot lists.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.bridge.AnalyticsBridge;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundClip;
import com.taltavik.platform.Storage;
import com.taltavik.store.input.PurchasePopup;

import java.io.IOException;

public class WorldSelectScreen extends BaseStage {
    /**
     * These images live in static fields, so they outlive any one screen instance; resetStatics
     * clears only tickImage.
     */
    static Bitmap lockWorldImage;
    static Bitmap lockLevelImage;
    public static Bitmap tickImage;
    static Bitmap level1Image;
    static Bitmap level2Image;
    static Bitmap level3Image;
    static Bitmap level4Image;
    static Bitmap level5Image;
    static Bitmap flowerArrayImage;
    static Bitmap flowerImage;
    static Bitmap crownImage;

    Bitmap forwardImage;
    Bitmap backImage;
    Bitmap circleFgImage;
    Bitmap circleBgImage;

    Vector32 titlePos;
    Vector32 subtitlePos;
    Vector32 backPos;
    Vector32 forwardPos;
    Vector32 originPos;

    /**
     * One BackgroundSpec per world card, in order; layer is the 1-based card number compared
     * against currentWorld, texture holds the card's screen position and animation its bitmap.
     */
    ObjectList worlds;
    ObjectList worldLevelSets;
    /**
     * Twelve IndexedPosition dots whose index is compared with currentWorld to pick the filled
     * one.
     */
    ObjectList levelDots;
    /**
     * Slot list of the world whose ItemSlot count equals currentWorld; findCurrentLevels returns
     * null when no set matches, for example for cards 11 to 15.
     */
    ObjectList currentLevels;
    BackgroundSpec targetWorld;
    float fontLineHeight;

    boolean comingSoonPending;
    protected int pendingUnlockIndex;
    protected int pendingLevelCost;
    private int nextState;
    private BitmapFont font;
    private Bitmap unlockImage;
    private boolean unlockPending;

    /**
     * screenState is 2001 for the world row, 2002 for the level grid and 2003 once a move to
     * nextState is queued.
     */
    int currentWorld = 1, screenState = 2001;
    /**
     * Starts at 0, and computeUnlockedWorlds leaves it there when unlockedLevels is above 50,
     * since no branch matches.
     */
    int unlockedWorlds = 0;

    /**
     * Indexed by currentWorld - 1, so world 3 charges 400; both paint and handleLevelTap divide by
     * AnimationIds.priceDivisor when GameManager.adsBlocked is set, so the shown price and the
     * charged price agree.
     */
    public int[] levelCosts = {100, 200, 400, 600, 1000, 1200, 1500, 1800, 2000, 2500};

    Vector32 touchDownPos, touchPos;                                //vectors to detect difference between a drag and tap
    SoundClip lockedSound;
    /**
     * transitioning blocks pointer, swipe and back-key input while update() slides every card by
     * transitionOffset pixels per frame; transitionFrames counts those frames.
     */
    boolean transitioning;
    boolean pendingWorldSwitch;
    int transitionFrames;
    BackgroundSpec transitionWorld;
    int transitionOffset;
    boolean loading;
    SpriteBox promoButton;
    /**
     * Pixels added to every card's x each frame in the world view: -20 moves cards left, 20 moves
     * them right, and 0 means the row is at rest, which is required before another scroll starts
     * or a card tap counts.
     */
    float scrollSpeed;

    Bitmap selectWorldImage;
    Bitmap selectLevelImage;

    Bitmap world1Image;
    Bitmap world2Image;
    Bitmap world3Image;
    Bitmap world4Image;
    Bitmap world5Image;
    Bitmap world6Image;
    Bitmap world7Image;
    Bitmap world8Image;
    Bitmap world9Image;
    Bitmap world10Image;
    Bitmap comingSoonImage;
    Bitmap promoImage;

    /**
     * Clears the static tick image so a later instance loads it again in loadImages.
     */
    public static void resetStatics() {
        tickImage = null;
    }

    /**
     * The build order matters: loadImages must run before initPositions, which reads backImage and
     * forwardImage sizes, and before buildWorldNodes, which reads world1Image's width.
     */
    public WorldSelectScreen() {
        //Analytics Viewed Level Select
        try {
            // Analytics failures are only logged, so the screen is still built when event tracking
            // throws.
            PackageMap properties = new PackageMap();
            properties.put("Lives ", "" + GamePlayView.lives);
            properties.put("Launch Count ", Storage.getValueOrDefault("launchCount", "Unable To read Launch Count"));
            properties.put("Current Flowers", "" + FlowerPickup.getCollectedFlowers());
            AnalyticsBridge.trackEvent("ViewLevelSelect", properties, false);
        } catch (Exception e) {
            Log2.info("Error While Creating Analytics Level select view Event");
        }
        computeUnlockedWorlds();
        loadImages();
        initPositions();
        buildWorldNodes();
        buildWorldLevelSets();
        buildLevelDots();
        touchDownPos = new Vector32();
        touchPos = new Vector32();
        PlatformService.createTouchTracker();
        // lockedSound is created only after the game has started, which is why every later play()
        // call checks it for null first.
        if (GameManager.gameStarted)
            lockedSound = new SoundClip(100, "/audio/lockedLevel.ogg", 1);
        // With more than one world open, the card whose layer equals unlockedWorlds is chosen as
        // the one to show, with a slide step of -12 pixels per frame.
        if (unlockedWorlds > 1) {
            //showcase the latest world that has been unlocked
            transitioning = true;
            pendingWorldSwitch = false;
            transitionFrames = 0;
            for (int i = 0; i < worlds.size(); i++) {
                BackgroundSpec world = (BackgroundSpec) worlds.get(i);
                if (world.layer == unlockedWorlds) {
                    transitionWorld = world;
                    Log2.info("world.type " + world.layer);
                    transitionOffset = -12;
                }
            }

        }

        // Each card passed before the target shifts the whole row 800 pixels left, which is
        // exactly the card spacing. For a target of card 3, cards 1 and 2 trigger two shifts,
        // moving card 3 from 2000 - w/2 to 400 - w/2, the centre of the 800-wide screen.
        if (transitioning) {
            for (int i = 0; i < worlds.size(); i++) {
                BackgroundSpec world = (BackgroundSpec) worlds.get(i);
                if (world.layer == transitionWorld.layer) {
                    currentWorld = world.layer;

                    break;
                }

                for (int i2 = 0; i2 < worlds.size(); i2++) {
                    BackgroundSpec world2 = (BackgroundSpec) worlds.get(i2);
                    world2.texture.x = world2.texture.x - 800;
                }
            }
            // Clearing the flag here means update() starts with no slide running and the input
            // handlers are not blocked; the row already sits on the target card.
            transitioning = false;
        }
        loading = false;

        // The promo button sits at (680, 360) with its bitmap's own size and is drawn and tappable
        // only in the level view.
        Bitmap promoBitmap = new Bitmap("images/levelSelect/JA2_promo_icon.png");
        promoButton = SpriteBox.create(1, promoBitmap, 680, 360, promoBitmap.getWidth(), promoBitmap.getHeight());
    }

    /**
     * Creates and adds the 12 dots below the world images that give an indication of which world is selected.
     */
    private void buildLevelDots() {
        // Dot x is a percentage of the 800-pixel width: dot 1 sits at 6% (48 px), and each later
        // dot adds 7.3076925% (about 58.46 px), so dot 12 lands at about 86.38% (about 691 px),
        // all at y = 432.
        levelDots = new ObjectList();
        IndexedPosition dot;

        Vector32 position = new Vector32(((6f) * 800) / 100, 432);
        dot = new IndexedPosition(1, position);
        levelDots.add(dot);

        float offset = 6f + 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(2, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(3, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(4, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(5, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(6, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(7, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(8, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(9, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(10, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(11, position);
        levelDots.add(dot);

        offset += 7.3076925f;
        position = new Vector32(((offset) * 800) / 100, 432);
        dot = new IndexedPosition(12, position);
        levelDots.add(dot);
    }

    /**
     * Calculates how many worlds have been unlocked to date. This is dependent on the max levels unlocked so far.
     */
    private void computeUnlockedWorlds() {

        // The first chain maps the highest unlocked level to its five-level block; for example, 12
        // falls in 11 to 15 and gives 3 worlds.
        if (GameManager.unlockedLevels <= 5)            //1 - 5
            unlockedWorlds = 1;
        else if (GameManager.unlockedLevels <= 10)        //6 - 10
            unlockedWorlds = 2;
        else if (GameManager.unlockedLevels <= 15)        //11 - 15
            unlockedWorlds = 3;
        else if (GameManager.unlockedLevels <= 20)        //16 - 20
            unlockedWorlds = 4;
        else if (GameManager.unlockedLevels <= 25)        //21 - 25
            unlockedWorlds = 5;
        else if (GameManager.unlockedLevels <= 30)        //26 - 30
            unlockedWorlds = 6;
        else if (GameManager.unlockedLevels <= 35)        //31 - 35
            unlockedWorlds = 7;
        else if (GameManager.unlockedLevels <= 40)        //36 - 40
            unlockedWorlds = 8;
        else if (GameManager.unlockedLevels <= 45)        //41 - 45
            unlockedWorlds = 9;
        else if (GameManager.unlockedLevels <= 50)        //46 - 50
            unlockedWorlds = 10;

        // At an exact multiple of 5 the second chain overrides the first, so the next world opens
        // as soon as a world's last level is reached: 10 gives 2 in the first chain, then 3 here.
        if (GameManager.unlockedLevels == 5)            //Show the next world as unlocked
            unlockedWorlds = 2;
        else if (GameManager.unlockedLevels == 10)
            unlockedWorlds = 3;
        else if (GameManager.unlockedLevels == 15)
            unlockedWorlds = 4;
        else if (GameManager.unlockedLevels == 20) {
            Log2.info("World 5");
            unlockedWorlds = 5;
        } else if (GameManager.unlockedLevels == 25) {
            Log2.info("World 6");
            unlockedWorlds = 6;
        } else if (GameManager.unlockedLevels == 30) {
            Log2.info("World 7");
            unlockedWorlds = 7;
        } else if (GameManager.unlockedLevels == 35)
            unlockedWorlds = 8;
        else if (GameManager.unlockedLevels == 40)
            unlockedWorlds = 9;
        else if (GameManager.unlockedLevels == 45)
            unlockedWorlds = 10;
    }

    /**
     * Rebuilt from scratch, so the slot flags follow the current GameManager.unlockedLevels;
     * onDialogAnswer relies on this after an unlock, and the final findCurrentLevels call keeps
     * currentLevels pointing at the fresh list.
     */
    private void buildWorldLevelSets() {
        worldLevelSets = new ObjectList();
        ItemSlot world;

        world = createWorldLevel(1);
        worldLevelSets.add(world);

        world = createWorldLevel(2);
        worldLevelSets.add(world);

        world = createWorldLevel(3);
        worldLevelSets.add(world);

        world = createWorldLevel(4);
        worldLevelSets.add(world);

        world = createWorldLevel(5);
        worldLevelSets.add(world);

        world = createWorldLevel(6);
        worldLevelSets.add(world);

        world = createWorldLevel(7);
        worldLevelSets.add(world);

        world = createWorldLevel(8);
        worldLevelSets.add(world);

        world = createWorldLevel(9);
        worldLevelSets.add(world);

        world = createWorldLevel(10);
        worldLevelSets.add(world);

        currentLevels = findCurrentLevels();
    }

    /**
     * Linear search over the ten sets; if currentWorld has no set, null is returned.
     */
    private ObjectList findCurrentLevels() {
        ObjectList list = null;

        for (int i = 0; i < worldLevelSets.size(); i++) {
            ItemSlot world = (ItemSlot) worldLevelSets.get(i);
            if (world.count == currentWorld) {
                list = world.source;
                break;
            }
        }
        return list;
    }

    ItemSlot createWorldLevel(int index) {                    //Creates an ItemSlot which encapsulates an ObjectList

        // dependent equals index for 1 to 10 and stays 0 for any other index.
        int dependent = 0;
        switch (index) {
            case 1:
                dependent = 1;
                break;
            case 2:
                dependent = 2;
                break;
            case 3:
                dependent = 3;
                break;
            case 4:
                dependent = 4;
                break;
            case 5:
                dependent = 5;
                break;
            case 6:
                dependent = 6;
                break;
            case 7:
                dependent = 7;
                break;
            case 8:
                dependent = 8;
                break;
            case 9:
                dependent = 9;
                break;
            case 10:
                dependent = 10;
                break;
        }

        ObjectList levels = new ObjectList();
        LevelSlot level;

        // The flag is true when the slot's overall level number, (dependent - 1) * 5 + slot, is at
        // most unlockedLevels; for example, world 2 slot 3 is level 8, which is true once
        // unlockedLevels >= 8. handleLevelTap reads this flag back as level.locked and starts the
        // level when it is true.
        level = new LevelSlot(1, index, new Vector32(96, 72), (((dependent - 1) * 5) + 1 <= GameManager.unlockedLevels));
        levels.add(level);

        level = new LevelSlot(2, index, new Vector32(288, 72), (((dependent - 1) * 5) + 2 <= GameManager.unlockedLevels));
        levels.add(level);

        level = new LevelSlot(3, index, new Vector32(480, 72), (((dependent - 1) * 5) + 3 <= GameManager.unlockedLevels));
        levels.add(level);

        // Three slots sit on the top row at y = 72 and two on the lower row at y = 278.
        level = new LevelSlot(4, index, new Vector32(184, 278), (((dependent - 1) * 5) + 4 <= GameManager.unlockedLevels));
        levels.add(level);

        level = new LevelSlot(5, index, new Vector32(400, 278), (((dependent - 1) * 5) + 5 <= GameManager.unlockedLevels));
        levels.add(level);

        ItemSlot world = new ItemSlot(index, levels);
        return world;

    }

    /**
     * Cards are 800 pixels apart, so card n is centred at 400 + 800 * (n - 1); every offset uses
     * world1Image's width, which equals the others because all ten world fields share one bitmap.
     */
    private void buildWorldNodes() {
        worlds = new ObjectList();
        BackgroundSpec world;

        world = new BackgroundSpec(new Vector32(400 - world1Image.getWidth() / 2, 96), 1, world1Image, (unlockedWorlds >= 1));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(1200 - world1Image.getWidth() / 2, 96), 2, world2Image, (unlockedWorlds >= 2));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(2000 - world1Image.getWidth() / 2, 96), 3, world3Image, (unlockedWorlds >= 3));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(2800 - world1Image.getWidth() / 2, 96), 4, world4Image, (unlockedWorlds >= 4));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(3600 - world1Image.getWidth() / 2, 96), 5, world5Image, (unlockedWorlds >= 5));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(4400 - world1Image.getWidth() / 2, 96), 6, world6Image, (unlockedWorlds >= 6));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(5200 - world1Image.getWidth() / 2, 96), 7, world7Image, (unlockedWorlds >= 7));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(6000 - world1Image.getWidth() / 2, 96), 8, world8Image, (unlockedWorlds >= 8));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(6800 - world1Image.getWidth() / 2, 96), 9, world9Image, (unlockedWorlds >= 9));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(7600 - world1Image.getWidth() / 2, 96), 10, world10Image, (unlockedWorlds >= 10));
        worlds.add(world);

        // Card 11 is built through the constructor that takes a string instead of an enabled flag,
        // and handleWorldTap checks isNamed before anything else to open the store listing.
        world = new BackgroundSpec(new Vector32(8400 - world1Image.getWidth() / 2, 96), 11, promoImage, "market://details?id=com.example.sequel");
        worlds.add(world);

        // Cards 12 to 15 all reuse comingSoonImage and become enabled once unlockedWorlds reaches
        // 9.
        world = new BackgroundSpec(new Vector32(9200 - world1Image.getWidth() / 2, 96), 12, comingSoonImage, (unlockedWorlds >= 9));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(10000 - world1Image.getWidth() / 2, 96), 13, comingSoonImage, (unlockedWorlds >= 9));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(10800 - world1Image.getWidth() / 2, 96), 14, comingSoonImage, (unlockedWorlds >= 9));
        worlds.add(world);

        world = new BackgroundSpec(new Vector32(11600 - world1Image.getWidth() / 2, 96), 15, comingSoonImage, (unlockedWorlds >= 9));
        worlds.add(world);
    }

    /**
     * Back and forward sit in the bottom-left and bottom-right corners of the 800 x 480 screen.
     * originPos is the top-left corner, where paint draws backImage as the exit control and
     * pointerPressed hit-tests it with backImage's size.
     */
    private void initPositions() {
        titlePos = new Vector32(400, 48);
        subtitlePos = new Vector32(400, 38);
        backPos = new Vector32(0, 480 - backImage.getHeight());
        forwardPos = new Vector32(800 - forwardImage.getWidth(), 480 - forwardImage.getHeight());
        originPos = new Vector32(0, 0);
    }

    /**
     * If the font fails to load, font stays null; paint retries loadFont each frame in the world
     * view.
     */
    private void loadFont() {
        try {
            font = new BitmapFont("images/gameworld/gui/gameOver/fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The background is loaded through GameManager, and fontLineHeight is cached here for the card
     * number labels.
     */
    private void loadImages() {
        GameManager.loadLevelSelectBackground();
        selectWorldImage = new Bitmap("images/levelSelect/selectWorld.png");
        selectLevelImage = new Bitmap("images/levelSelect/selectLevel.png");
        loadFont();
        fontLineHeight = font.getLineHeight();

        // One world.png bitmap is shared by all ten world fields.
        Bitmap bitmap = new Bitmap("images/levelSelect/world.png");
        world1Image = bitmap;
        world2Image = bitmap;
        world3Image = bitmap;
        world4Image = bitmap;
        world5Image = bitmap;
        world6Image = bitmap;
        world7Image = bitmap;
        world8Image = bitmap;
        world9Image = bitmap;
        world10Image = bitmap;
        promoImage = new Bitmap("images/levelSelect/JA2_promo.png");
        comingSoonImage = new Bitmap("images/levelSelect/world_coming_soon.png");
        forwardImage = new Bitmap("images/levelSelect/forward.png");
        backImage = new Bitmap("images/levelSelect/back.png");
        lockWorldImage = new Bitmap("images/levelSelect/lock_world.png");
        lockLevelImage = new Bitmap("images/levelSelect/lock_level.png");
        level1Image = new Bitmap("images/levelSelect/level1.png");
        level2Image = new Bitmap("images/levelSelect/level2.png");
        level3Image = new Bitmap("images/levelSelect/level3.png");
        level4Image = new Bitmap("images/levelSelect/level4.png");
        level5Image = new Bitmap("images/levelSelect/level5.png");
        flowerImage = new Bitmap("images/levelSelect/flower.png");
        flowerArrayImage = new Bitmap("images/levelSelect/flower_array.png");
        crownImage = new Bitmap("images/levelSelect/crown.png");
        circleFgImage = new Bitmap("images/levelSelect/circleFg.png");
        circleBgImage = new Bitmap("images/levelSelect/circleBg.png");

        unlockImage = new Bitmap("images/levelSelect/unlock.png");
        tickImage = new Bitmap("images/levelSelect/tick.png");

    }

    /**
     * Dialog 13 is the unlock alert shown in update(), where button 0 is the first option, "Yes".
     * The new level count is saved and the slot lists are rebuilt before the fruits are spent, so
     * the grid shows the slot as open on the next paint.
     */
    @Override
    public void onDialogAnswer(int dialogId, int button) {
        if (dialogId == 13 && button == 0) {              //unlock alert confirmed
            GameManager.unlockedLevels++;
            GameManager.saveUnlockedLevels();
            buildWorldLevelSets();
            Wallet.spendFruits(pendingLevelCost);
        } else if (dialogId == 16 && button == 0) {
            StoreManager.unlockItem(40, PurchasePopup.create(40, null));
        }
    }

    /**
     * Runs once per frame: first a queued state change, then one-shot popups, then the intro
     * slide, then the scroll toward the selected card.
     */
    @Override
    public void update() {
        if (screenState == 2003) {
            // nextState was set by enterLoadingState or handleLevelTap when screenState became
            // 2003.
            GameManager.changeState(nextState);                //go to next screen
        } else {
            // The flag is cleared right after one popup so it is not raised again every frame.
            // When fruits are short, the message shows the gap; for example, a cost of 400 with
            // 150 fruits reports 250.
            if (unlockPending) {
                if (Wallet.hasFruits(pendingLevelCost)) {
                    PlatformService.showAlert(13, "Adventure Story ", "Would you like to unlock this level?", new String[]{"Yes", "No"});
                } else {
                    PlatformService.purchaseItem("Sorry", "Sorry you don't have sufficient Flowers need more " + (pendingLevelCost - Wallet.getFruitCount()));
                }
                unlockPending = false;
            }
            if (comingSoonPending) {
                PlatformService.purchaseItem("Coming Soon", "More levels would be added soon, Please check back later.");
                GameManager.playClickSound();
                comingSoonPending = false;
            }

            //update transition
            if (transitioning) {
                // Every card moves by transitionOffset, and the slide stops once the target card's
                // centre reaches or passes x = 400 moving left. The card is then snapped so its
                // centre sits exactly on 400 and becomes currentWorld.
                transitionFrames++;
                for (int i = 0; i < worlds.size(); i++) {
                    BackgroundSpec world = (BackgroundSpec) worlds.get(i);
                    world.texture.x += transitionOffset;
                    // A card tapped during the slide becomes targetWorld through pointerPressed;
                    // targetWorld may be null when the tap missed every card, hence the null
                    // check.
                    if (pendingWorldSwitch && targetWorld != null && targetWorld.layer == world.layer) {
                        if (world.texture.x + world.animation.getWidth() / 2 <= 400) {
                            world.texture.x = 400 - world.animation.getWidth() / 2;
                            transitionOffset = 0;
                            transitioning = false;

                            currentWorld = world.layer; //select world
                            pendingWorldSwitch = false;
                            transitionFrames = 0;
                            break;
                        }
                    }
                    // transitionWorld is read here without a null check, so transitioning must
                    // only be true after the constructor has set it.
                    if (world.layer == transitionWorld.layer) {
                        if (transitionWorld.texture.x + transitionWorld.animation.getWidth() / 2 <= 400) {
                            transitionWorld.texture.x = 400 - transitionWorld.animation.getWidth() / 2;
                            transitionOffset = 0;
                            transitioning = false;
                            currentWorld = transitionWorld.layer;
                            break;
                        }
                    }
                }
            }
            // Scrolling toward currentWorld happens only in the world view, so the row stays put
            // while the level grid is open.
            if (screenState == 2001)
                scrollToCenter();
        }
    }

    /**
     * Every card moves by scrollSpeed, and when the currentWorld card's centre crosses 400 in the
     * direction of travel it is snapped to 400 and scrollSpeed returns to 0. For example, moving
     * from card 1 to card 2 at -20 takes 40 frames for card 2's centre to go from 1200 to 400.
     * With a speed of 0, the else branch only re-snaps an already centred card.
     */
    private void scrollToCenter() {
        for (int i = 0; i < worlds.size(); i++) {
            BackgroundSpec world = (BackgroundSpec) worlds.get(i);
            world.texture.x += scrollSpeed;
            if (currentWorld == world.layer) {
                if (scrollSpeed < 0) {
                    if (world.texture.x + world.animation.getWidth() / 2 <= 400) {
                        world.texture.x = 400 - world.animation.getWidth() / 2;
                        scrollSpeed = 0;
                        return;
                    }
                } else {
                    if (world.texture.x + world.animation.getWidth() / 2 >= 400) {
                        world.texture.x = 400 - world.animation.getWidth() / 2;
                        scrollSpeed = 0;
                        return;
                    }
                }

            }
        }
    }

    /**
     * The whole frame is drawn inside a NullPointerException guard, so a missing resource logs and
     * skips the rest of that frame.
     */
    @Override
    public void paint(PolygonSpriteBatch g, float a) {

        try {

            drawCentered(g, GameManager.levelSelectBackground, 400, 240);

            // loading is set by the exit corner or the back key; after the wait text is drawn, the
            // screen switches to state 2003 so the next update leaves.
            if (loading) {
                int x = 400 - GameManager.touchFont.measureWidth("PLEASE WAIT...") / 2;
                GameManager.touchFont.drawText("PLEASE WAIT...", g, x, 240);
                enterLoadingState();
            } else {
                // backImage is drawn twice at the top-left, the second offset by 40% of its width,
                // over the same corner that pointerPressed tests through originPos.
                Bitmap.drawBitmapAt(g, backImage, originPos.x, originPos.y);
                Bitmap.drawBitmapAt(g, backImage, originPos.x + backImage.getWidth() * 0.4f, originPos.y);

                if (screenState == 2001)                //View World - Worlds
                {
                    drawAtPoint(g, selectWorldImage, titlePos);
                    // Retries a font that failed to load in the constructor.
                    if (font == null)
                        loadFont();
                    BackgroundSpec world;

                    for (int i = 0; i < worlds.size(); i++) {                                //Draw the worlds and the lock image if necessary
                        world = (BackgroundSpec) worlds.get(i);

                        Bitmap.drawBitmapScaledAt(g, world.animation, world.texture.x, world.texture.y, 0, 0, 0, world.scaleX, world.scaleY);
                        // Number labels and lock icons are drawn only for cards whose persistent
                        // flag is false, and the lock only when the card is not enabled.
                        if (!world.persistent) {
                            font.drawTextScaled("" + (i + 1), g, world.texture.x + world.animation.getWidth() / 2 - font.measureWidth("" + (i + 1)) / 2.7f, world.texture.y + world.animation.getHeight() - fontLineHeight * 2.7f, 255, 255, 255, 255, 0.8f);
                            if (!world.enabled) {
                                Bitmap.drawBitmapAt(g, lockWorldImage, world.texture.x + world.animation.getWidth() / 2 - lockWorldImage.getWidth() / 2, world.texture.y + world.animation.getHeight() / 2 - lockWorldImage.getHeight() / 2);
                            }
                        }

                    }

                    // The back arrow runs selectNextWorld, which lowers currentWorld, so it is
                    // hidden on card 1. The forward arrow runs selectPreviousWorld, which stops
                    // raising currentWorld at 12, so it is hidden there.
                    if (currentWorld != 1)
                        Bitmap.drawBitmapAt(g, backImage, backPos.x, backPos.y);

                    if (currentWorld != 12)
                        Bitmap.drawBitmapAt(g, forwardImage, forwardPos.x, forwardPos.y);

                    IndexedPosition level;
                    // All twelve dots get a background circle, and the filled circle goes on the
                    // dot whose index equals currentWorld; cards 13 to 15 fill none.
                    for (int i = 0; i < levelDots.size(); i++) {
                        level = (IndexedPosition) levelDots.get(i);
                        Bitmap.drawBitmapAt(g, circleBgImage, level.position.x, level.position.y);
                        if (currentWorld == level.index) {
                            Bitmap.drawBitmapAt(g, circleFgImage, level.position.x, level.position.y);
                        }
                    }
                } else if (screenState == 2002)                //View Level - Levels
                {
                    // Slots whose flag is false (not yet reachable) may show an unlock badge;
                    // reachable, completed slots get a tick.
                    drawAtPoint(g, selectLevelImage, subtitlePos);
                    for (int i = 0; i < currentLevels.size(); i++) {
                        LevelSlot level = (LevelSlot) currentLevels.get(i);
                        level.draw(g);
                        if (!level.locked) {
                            // The left side is the next level's position within this world. For
                            // world 2 with unlockedLevels 7, 7 - 5 + 1 = 3; slots 3, 4 and 5 are
                            // not reachable, and only 3 % 3 is 0, so the badge and price appear on
                            // slot 3 alone.
                            if ((GameManager.unlockedLevels - ((currentWorld - 1) * 5) + 1) % level.level == 0) {
                                Bitmap.drawBitmapAt(g, unlockImage, level.position.x + level1Image.getWidth() / 2 - unlockImage.getWidth() / 2, level.position.y + level5Image.getHeight() * 0.75f);
                                if (GameManager.adsBlocked)
                                    GameManager.gameplayFont.drawTextAt("" + levelCosts[currentWorld - 1] / AnimationIds.priceDivisor, g, level.position.x + level1Image.getWidth() * 0.64f, level.position.y + level5Image.getHeight() * 0.8f);
                                else
                                    GameManager.gameplayFont.drawTextAt("" + levelCosts[currentWorld - 1], g, level.position.x + level1Image.getWidth() * 0.64f, level.position.y + level5Image.getHeight() * 0.8f);
                            }
                        } else if (level.completed) {
                            Bitmap.drawBitmapAt(g, tickImage, level.position.x + level1Image.getWidth() / 2 - tickImage.getWidth() * 0.4f, level.position.y + level5Image.getHeight() * 0.65f);
                        }
                    }
                    // In the level view the back arrow is always drawn; pointerPressed sends a tap
                    // on it to state 606.
                    Bitmap.drawBitmapAt(g, backImage, backPos.x, backPos.y);
                    promoButton.draw(g);
                }
            }
        } catch (NullPointerException ignored) {
            Log2.info("NullPointerException caused in viewSelectWorld.java:paint() method");
            ignored.printStackTrace();
        }
    }

    /**
     * Static entry point shared by the promo card in the world row and the promo button in the
     * level grid.
     */
    public static void openStoreListing() {
        PlatformService.openURL("market://details?id=com.example.sequel");
    }


    /**
     * Centres img on (x, y) by subtracting half its width and height.
     */
    private void drawCentered(PolygonSpriteBatch g, Bitmap img, int x, int y) {
        Bitmap.drawBitmap(g, img, x - img.getWidth() / 2, y - img.getHeight() / 2);
    }

    private void drawAtPoint(PolygonSpriteBatch g, Bitmap img, Vector32 vect) {
        Bitmap.drawBitmapAt(g, img, vect.x - img.getWidth() / 2, vect.y - img.getHeight() / 2);
    }

    @Override
    public void paintGUI(PolygonSpriteBatch g) {

    }

    @Override
    public void keyPressed(int btn) {

    }

    @Override
    public void keyReleased(int btn) {
    }

    /**
     * During the intro slide, only taps after frame 93 count, and they only choose a target card.
     * Otherwise the press point is stored for the tap test in pointerReleased, and the first
     * matching control wins in this order: back, forward, exit corner, promo button.
     */
    @Override
    public void pointerPressed(int btn, int x, int y) {
        if (transitioning) {
            if (transitionFrames > 93) {
                pendingWorldSwitch = true;
                targetWorld = findWorldAt(x, y);
            }
        } else {
            touchDownPos.x = x;
            touchDownPos.y = y;
            if (isTouchingButton(x, y, backPos, backImage)) {
                if (screenState == 2001)
                    selectNextWorld();
                else {
                    GameManager.changeState(606);
                    GameManager.playClickSound();
                }
            } else if (isTouchingButton(x, y, forwardPos, forwardImage)) {
                if (screenState == 2001)
                    selectPreviousWorld();
            } else if (isTouchingButton(x, y, originPos, backImage)) {
                loading = true;
            } else if (promoButton.contains(x, y) && (screenState == 2002)) {
                openStoreListing();
            }
        }
    }

    /**
     * Only queues the move; update() performs GameManager.changeState(601) on the next frame
     * because screenState is now 2003.
     */
    private void enterLoadingState() {
        screenState = 2003;
        nextState = 601;
        GameManager.playClickSound();
    }

    /**
     * Only the card equal to currentWorld is hit-tested, and only when scrollSpeed is 0, so taps
     * on cards sliding past are ignored. Hit edges are inclusive. A named card opens the store; an
     * enabled, non-persistent card opens its level grid; anything else plays the locked sound, and
     * persistent cards also queue the coming-soon message for update().
     */
    private void handleWorldTap(int x, int y) {
        BackgroundSpec world;

        for (int i = 0; i < worlds.size(); i++) {
            world = (BackgroundSpec) worlds.get(i);
            if (currentWorld == world.layer) {//only enable while world is completely in the center
                if (scrollSpeed == 0)
                    if (x >= world.texture.x && x <= world.texture.x + world.animation.getWidth() &&
                            y >= world.texture.y && y <= world.texture.y + world.animation.getHeight()) {
                        if (world.isNamed) {
                            openStoreListing();
                            return;
                        }
                        if (world.enabled && !world.persistent) {
                            screenState = 2002;
                            currentLevels = findCurrentLevels();
                            GameManager.playClickSound();
                        } else {
                            if (lockedSound != null)
                                lockedSound.play();

                            if (world.persistent)
                                comingSoonPending = true;
                        }
                    }
            }
        }

    }

    /**
     * Returns the first card whose rectangle, edges included, contains the point, or null when the
     * point is over no card.
     */
    private BackgroundSpec findWorldAt(int x, int y) {
        BackgroundSpec world = null;
        for (int i = 0; i < worlds.size(); i++) {
            world = (BackgroundSpec) worlds.get(i);
            if (x >= world.texture.x && x <= world.texture.x + world.animation.getWidth() &&
                    y >= world.texture.y && y <= world.texture.y + world.animation.getHeight()) {
                return world;
            }
        }
        return null;
    }

    /**
     * Ignored while a scroll is still running; otherwise sets the row moving left at 20 pixels per
     * frame and raises currentWorld by one. At 12 or above no branch matches, so currentWorld
     * stays.
     */
    private void selectPreviousWorld() {

        if (scrollSpeed != 0) return;
        scrollSpeed = -20;
        if (currentWorld == 1) {

            currentWorld = 2;
            GameManager.playClickSound();
        } else if (currentWorld == 2) {

            currentWorld = 3;
            GameManager.playClickSound();
        } else if (currentWorld == 3) {

            currentWorld = 4;
            GameManager.playClickSound();
        } else if (currentWorld == 4) {

            currentWorld = 5;
            GameManager.playClickSound();
        } else if (currentWorld == 5) {

            currentWorld = 6;
            GameManager.playClickSound();
        } else if (currentWorld == 6) {

            currentWorld = 7;
            GameManager.playClickSound();
        } else if (currentWorld == 7) {

            currentWorld = 8;
            GameManager.playClickSound();
        } else if (currentWorld == 8) {

            currentWorld = 9;
            GameManager.playClickSound();
        } else if (currentWorld == 9) {
            currentWorld = 10;
            GameManager.playClickSound();
        } else if (currentWorld == 10) {
            currentWorld = 11;
            GameManager.playClickSound();
        }
        else if (currentWorld == 11) {
            currentWorld = 12;
            GameManager.playClickSound();
        }
    }

    /**
     * Ignored while a scroll is still running; otherwise sets the row moving right at 20 pixels
     * per frame and lowers currentWorld by one, from 15 down to a floor of 1.
     */
    private void selectNextWorld() {
        if (scrollSpeed != 0) return;
        scrollSpeed = 20;
        if (currentWorld == 15) {

            currentWorld = 14;
            GameManager.playClickSound();
        } else if (currentWorld == 14) {

            currentWorld = 13;
            GameManager.playClickSound();
        } else if (currentWorld == 13) {

            currentWorld = 12;
            GameManager.playClickSound();
        } else if (currentWorld == 12) {
            currentWorld = 11;
            GameManager.playClickSound();
        } else if (currentWorld == 11) {
            currentWorld = 10;
            GameManager.playClickSound();
        } else if (currentWorld == 10) {
            currentWorld = 9;
            GameManager.playClickSound();
        } else if (currentWorld == 9) {
            currentWorld = 8;
            GameManager.playClickSound();
        } else if (currentWorld == 8) {
            currentWorld = 7;
            GameManager.playClickSound();
        } else if (currentWorld == 7) {
            currentWorld = 6;
            GameManager.playClickSound();
        } else if (currentWorld == 6) {
            currentWorld = 5;
            GameManager.playClickSound();
        } else if (currentWorld == 5) {
            currentWorld = 4;
            GameManager.playClickSound();
        } else if (currentWorld == 4) {
            currentWorld = 3;
            GameManager.playClickSound();
        } else if (currentWorld == 3) {
            currentWorld = 2;
            GameManager.playClickSound();
        } else if (currentWorld == 2) {
            currentWorld = 1;
            GameManager.playClickSound();
        }
    }

    /**
     * A release counts as a tap only when the Manhattan distance from the press point is at most
     * 25 pixels; for example, a press at (100, 100) and a release at (115, 108) give 15 + 8 = 23,
     * which is a tap.
     */
    @Override
    public void pointerReleased(int btn, int x, int y) {
        if (transitioning) return;
        touchPos.x = x;
        touchPos.y = y;

        if (MathTables.manhattanDistance(touchDownPos, touchPos) <= 25) {
            if (screenState == 2001) {
                handleWorldTap(x, y);
            } else if (screenState == 2002) {
                handleLevelTap(x, y);
            }
        }
    }

    /**
     * Slot hit areas use level1Image's size with exclusive edges for every slot. An open slot
     * records the world and level in GamePlayView and queues state 2003: world 1 level 1 goes to
     * 607 after setting story type 1 and signalling a music change, and every other level goes to
     * 602. A closed slot that passes the same next-level test paint uses queues an unlock at the
     * world's price; any other closed slot plays the locked sound.
     */
    private void handleLevelTap(int x, int y) {
        LevelSlot level;
        for (int i = 0; i < currentLevels.size(); i++) {
            level = (LevelSlot) currentLevels.get(i);
            if (x > level.position.x && x < level.position.x + level1Image.getWidth() && y > level.position.y && y < level.position.y + level1Image.getHeight()) {
                if (level.locked) {
                    GamePlayView.worldNumber = currentWorld;
                    GamePlayView.levelNumber = level.level;
                    screenState = 2003;                    //Loading
                    if (GamePlayView.worldNumber == 1 && GamePlayView.levelNumber == 1) {
                        StoryView.setStoryType(1);
                        MusicManager.onMusicChange(true);
                        nextState = 607;
                    } else
                        nextState = 602;
                    GameManager.playClickSound();
                } else//level is locked
                {
                    if (((GameManager.unlockedLevels - ((currentWorld - 1) * 5) + 1) % level.level == 0)) {
                        GameManager.playClickSound();
                        unlockPending = true;
                        pendingUnlockIndex = 1;
                        if (GameManager.adsBlocked) {
                            pendingLevelCost = levelCosts[currentWorld - 1] / AnimationIds.priceDivisor;
                        } else {
                            pendingLevelCost = levelCosts[currentWorld - 1];
                        }
                    } else if (lockedSound != null)
                        lockedSound.play();
                }
            }
        }
    }

    @Override
    public void pointerDragged(int btn, int x, int y) {
    }

    /**
     * Determines if the touch has been performed on an ImageButton
     *
     * @param x   the x-position of the touch.
     * @param y   the y-position of the touch.
     * @param pos the relavant world position object.
     * @param img the image being clicked.
     * @return whether the user has clicked on this button.
     */
    public boolean isTouchingButton(int x, int y, Vector32 pos, Bitmap img) {
        // The margin, half the image width, is added on all four sides. For example, a
        // 64-pixel-wide image at x = 0 accepts x from -32 to 96, exclusive, and the vertical range
        // is widened by the same 32 pixels.
        float margin = img.getWidth() / 2;
        return (x > pos.x - margin && x < pos.x + img.getWidth() + margin && y > pos.y - margin && y < pos.y + img.getHeight() + margin);
    }

    /**
     * In the world view the back key leaves through the loading path to state 601; in the level
     * grid it returns to the world row.
     */
    @Override
    public void onBackKey() {
        if (transitioning) return;
        if (screenState == 2001)                //View World - Worlds
            loading = true;
        else {
            screenState = 2001;
            GameManager.playClickSound();
        }
    }

    /**
     * Swipe code 118 raises currentWorld through selectPreviousWorld and 119 lowers it through
     * selectNextWorld; both apply only in the world view and are ignored during the intro slide.
     */
    @Override
    public void handleSwipe(int currentOrientation, int nextOrientation) {
        if (transitioning) return;
        if (currentOrientation == 118)
        {
            if (screenState == 2001)
                selectPreviousWorld();
        } else if (currentOrientation == 119)
        {
            if (screenState == 2001)
                selectNextWorld();
        }

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Destroys the touch tracker that the constructor created, after handing this stage to
     * GameManager.releaseResources.
     */
    @Override
    public void reset() {
        GameManager.releaseResources(this, null);
        PlatformService.destroyTouchTracker();
        comingSoonImage = null;
    }

    @Override
    public void loadLevel(String channelID) {

    }

    @Override
    public void handleMessage(String channelID) {

    }
}
