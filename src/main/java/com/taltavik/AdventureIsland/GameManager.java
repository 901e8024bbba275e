/*
 * Runs the game's app-level control from static state: startup, screen switching, the ads and
 * store flow, saved progress, and freeing resources by reflection. initialize() sets the ad flags,
 * starts ad and store loading, reads saved data and shows the logo screen. changeState() then
 * drives every screen switch. A change can wait behind an interstitial: the target is kept in
 * lastState and opened by onAdClosed(). Instances exist only to receive ad, launch and stats
 * callbacks, and they share the class's static fields. Several steps run on background threads
 * that read and write those same statics without locking.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.bridge.AdBridge;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.BitmapFont;
import com.taltavik.engine.LevelChanger;
import com.taltavik.engine.PromoAnimationClient;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.IapManager;
import com.taltavik.platform.Log2;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundClip;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Storage;
import com.taltavik.riextensions.admanager.AdListener;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.playgames.GooglePlayGames;
import com.taltavik.riextensions.playgames.PlayerStatistics;
import com.taltavik.riextensions.iap.IapProduct;
import com.taltavik.riextensions.launch.deeplink.listener.LaunchListener;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.store.HelpScreen;
import com.taltavik.store.StoreScreen2;

import java.io.IOException;
import java.lang.reflect.Field;

public class GameManager implements AdListener, LaunchListener, GooglePlayGames.StatsCallback {
    static boolean initialized = false;
    public static boolean gameStarted;
    public static String statusText = "";
    public static float timer;
    public static int unlockedLevels;
    public static BitmapFont gameplayFont, secondaryFont, flowerCountFont, touchFont;
    public static boolean pendingCleanup;
    public static int selectedIndex;
    public static Bitmap levelSelectBackground;
    public static boolean adShowing;
    public static boolean purchaseInProgress = false;
    public static int defaultValue = 50;
    public static boolean adsUnavailable = false;
    public static boolean skipAds = false;
    public static boolean iapCacheStarted = false;
    public static boolean isInitializing = false;
    public static boolean adsBlocked = false;
    private static SoundClip clickSound;
    private static int lastState = -1;
    public static boolean isPaused = false;
    /**
     * Marks the game as started and clears the purchase flag, status text and per-level death
     * tracking. gameStarted must be true before playClickSound() plays anything.
     */
    public static void resetState() {
        gameStarted = true;
        purchaseInProgress = false;
        statusText = "";
        purchaseInProgress = false;
        GamePlayView.deathCount = 0;
        GamePlayView.playerDiedThisLevel = false;
        defaultValue = 50;
    }

    /**
     * Must run before any screen is shown, because it fills the fonts, click sound, unlocked level
     * count and the first screen. The two new GameManager objects are only callback receivers; all
     * the state they touch is static.
     */
    public static void initialize() {
        isInitializing = false;
        AdBridge.setAdListener(new GameManager());

        // The order below matters: adsBlocked forces skipAds, and skipAds forces adsUnavailable.
        // Once ads are blocked they stay off even if no "remove ads" purchase exists.
        adsUnavailable = IapManager.isAdsRemoved();
        if (adsBlocked) {
            skipAds = true;
            AnimationNames.ADS_RETRY_LIMIT = 5;
        }
        if (skipAds) adsUnavailable = true;

        if (!adsUnavailable) {
            AdManager.enableAds();
        } else {
            AdManager.disableAds();
        }


        AdManager.cacheAd("nativeAd1");

        AdBridge.loadAd("start");
        AdBridge.loadAd("video1");
        GooglePlayGames.setStatsCallback(new GameManager());
        GooglePlayGames.getPlayerStatistics();

        Wallet.loadSkin();
        StoreManager.init();
        StoreScreen2.loadFonts();
        registerProducts();
        loadClickSound();
        try {
            // If any font throws IOException, the fonts after it are not created and stay null;
            // the trace is printed and startup goes on.
            gameplayFont = new BitmapFont("fonts/gameplay/fonts");
            flowerCountFont = new BitmapFont("fonts/flowercount/fonts");
            touchFont = new BitmapFont("fonts/touch/fonts");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Log2.mask = 135;
        loadUnlockedLevels();
        com.taltavik.engine.GameManager.currentScreen = new LogoSplashView();
        incrementLaunchCount();
        StoreScreen2.loadFonts();
        reloadData();

        // Connects to Google Play Games only when the stored flag is exactly "true", and does it
        // on a new thread so the connection does not hold up startup.
        if ("true".equals(Storage.getValueOrDefault("shouldConnectGPGS", "false"))) {
            new Thread(new Runnable() {
                public void run() {
                    GooglePlayGames.connect();
                }
            }).start();
        }
    }

    /**
     * Adds one to the stored launch count, for example "4" becomes "5". A missing key is first
     * saved as "0", so the first launch stores "1".
     */
    private static void incrementLaunchCount() {

        if (Storage.getValue("launchCount") == null) {
            Storage.saveValue("launchCount", "0");
        }


        int launchCount = Integer.parseInt(Storage.getValueOrDefault("launchCount", "0"));
        ++launchCount;
        Storage.saveValue("launchCount", "" + launchCount);

    }

    /**
     * Returns most statics to their defaults and drops the fonts and sounds. With gameStarted
     * false, click sounds are silent. adsBlocked, skipAds, iapCacheStarted, adShowing,
     * isInitializing and isPaused keep their values, so the store price fetch is not repeated
     * afterwards.
     */
    public static void resetAll() {
        initialized = false;
        gameStarted = false;
        statusText = "";
        timer = 0;
        unlockedLevels = 0;

        gameplayFont = null;
        secondaryFont = null;
        flowerCountFont = null;
        touchFont = null;

        pendingCleanup = false;
        clickSound = null;
        selectedIndex = 0;
        levelSelectBackground = null;

        purchaseInProgress = false;
        defaultValue = 50;
        adsUnavailable = false;
        lastState = -1;
    }

    public static void changeState(int state) {
        // Frees the first downloaded native ad before each screen change, unless ads are blocked.
        if (!adsBlocked && PromoAnimationClient.nativeAds.size() > 0) {
            PromoAnimationClient.nativeAds.get(0).release();
        }
        BaseStage currentScreen = com.taltavik.engine.GameManager.currentScreen;
        // The current screen is set to null before reset runs. If no screen is set at this point,
        // reset throws NullPointerException.
        com.taltavik.engine.GameManager.currentScreen = null;
        currentScreen.reset();
        // Keeps the target state so onAdClosed() can open it once an interstitial is closed. When
        // an ad is shown instead of openScreen(), currentScreen stays null until that happens.
        lastState = state;

        // Leaving gameplay for the main menu (601) tries the "start" placement, then "middle".
        // When neither is ready, or ads are unavailable, the menu opens at once. dismissAd is the
        // same call that showVideoAd() logs as showing a video.
        if (currentScreen instanceof GamePlayView && state == 601) {
            if (!adsUnavailable && AdBridge.isAdReady("start")) {
                AdBridge.dismissAd("start");
            } else if (!adsUnavailable && AdBridge.isAdReady("middle")) {
                AdBridge.dismissAd("middle");
            } else {
                openScreen(state);
            }
        } else if(state == 602) {
            if (!adsUnavailable && AdBridge.isAdReady("start")) {
                AdBridge.dismissAd("start");
                AdBridge.loadAd("middle");
                AdBridge.loadAd("end");
            } else if (!adsUnavailable && (AdBridge.isAdLoading("start") || AdBridge.isAdLoading("middle") || AdBridge.isAdReady("middle"))) {
                openScreen(state);
            } else if (!adsUnavailable) {
                AdBridge.loadAd("middle");
                openScreen(state);
            } else {
                openScreen(state);
            }
        } else {
            openScreen(state);
        }
    }

    /**
     * Stores a default entry for each product in the form title@id@description@price@currency. The
     * store and the background fetch below read these entries. The fetch runs once per process
     * because iapCacheStarted is never cleared here.
     */
    public static void registerProducts() {

        Storage.saveValue("flower_pack_1", "Pot of Flowers @flower_pack_1@Get 2000 flowers.@$\u00a02.00@USD");
        Storage.saveValue("flower_pack_2", " Pile of Flowers @flower_pack_2@Get 3500 flowers.@$\u00a03.00@USD");
        Storage.saveValue("flower_pack_3", " Heap of Flowers  @flower_pack_3@Get 7000 flowers.@$\u00a05.00@USD");
        Storage.saveValue("flower_pack_4", "Crate of Flowers  @flower_pack_4@Get 20000 flowers.@$\u00a010.00@USD");
        Storage.saveValue("flower_pack_5", "Cart of Flower @flower_pack_5@Get 50000 flowers.@$\u00a020.00@USD");
        Storage.saveValue("flower_pack_6", " Garden of Flowers  @flower_pack_6@Get 100000 flowers.@$\u00a030.00@USD");
        Storage.saveValue("flower_pack_7", "Farm of Flowers @flower_pack_7@Get 200000 flowers.@$\u00a050.00@USD");
        Storage.saveValue("combo_pack_1", "Novice Pack@combo_pack_1@Get candous + 10 lives +10 Checkpoints+1500 flowers.@$\u00a02.99@USD");
        Storage.saveValue("combo_pack_2", "Adventurer Pack@combo_pack_2@Get Leafy + Candous + Unlimited lives + 10 Checkpoints +Triple Jump power + 2500 flowers.@$\u00a07.99@USD");
        Storage.saveValue("combo_pack_3", "Master Pack@combo_pack_3@Get Leafy+ Candous +Mega sale+Unlimited lives+Killer boots\n" +
                "+10 Checkpoints+Boss Rush+8000 flowers.@$\u00a09.99@USD");
        Storage.saveValue("remove_ads", "Remove Ads@Remove Ads@Remove all advertisements from the game and play without any ads.@$\u00a01.00@USD");
        Storage.saveValue("skin_3", "SKIN 3@SKIN_5@Play as Skin 3.@$\u00a01.00@USD");
        Storage.saveValue("skin_5", "SKIN 5@SKIN_5@Play as Skin 5.@$\u00a02.00@USD");
        Storage.saveValue("double_flowers", "Double Flowers@double_flowers@Doubles the flowers Collected@$\u00a01.00@USD");
        Storage.saveValue("unlimited_lives", "Unlimited Lives@unlimited_lives@Gives You Unlimited Lives@$\u00a02.00@USD");
        Storage.saveValue("killer_boots", "Killer Boots@killer_boots@Kills all enemies with Single jumpover except bosses@$\u00a02.00@USD");
        Storage.saveValue("mega_sale", "Mega Sale@mega_sale@Reduce cost of all flower price products by Half@$\u00a02.00@USD");
        if (!adsBlocked && !iapCacheStarted) {
            iapCacheStarted = true;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        IapProduct IAP_PRODUCT[] = com.taltavik.riextensions.iap.IapManager.getProductInfo(new String[]{"flower_pack_1", "flower_pack_2", "flower_pack_3", "flower_pack_4", "flower_pack_5", "flower_pack_6", "flower_pack_7", "combo_pack_1",
                                "combo_pack_2", "combo_pack_3", "remove_ads",
                                "skin_3", "skin_5", "double_flowers", "unlimited_lives", "killer_boots", "mega_sale"});
                        Log2.info("**IAP** IAP_PRODUCT  " + IAP_PRODUCT.length + "   ");
                        for (int i = 0; i < IAP_PRODUCT.length; i++) {
                            // Keeps the title, id and description from the stored default and
                            // takes only the fourth and fifth @-fields (price and currency) from
                            // the store's string. If a product has no stored entry or too few
                            // fields, the exception ends the loop and the remaining products keep
                            // their defaults.
                            String tempValue[] = IAP_PRODUCT[i].toDelimitedString().split("@");
                            String details[] = Storage.getValueOrDefault(IAP_PRODUCT[i].productId, null).split("@");
                            String data = details[0] + "@" + details[1] + "@" + details[2] + "@" + tempValue[3] + "@" + tempValue[4];
                            Log2.info("**IAP**  ID " + IAP_PRODUCT[i].productId + "  string " + data);
                            Storage.saveValue(IAP_PRODUCT[i].productId, data);
                        }
                        Log2.info("**IAP** Iap Caching successful  " + IAP_PRODUCT.length + "   ");
                        // Redraws store page six if it already exists, so prices fetched after
                        // that page was built still appear. This runs on the fetch thread.
                        if (StoreScreen2.pageSix != null) {
                            Log2.info("**IAP** Iap Caching Refreshing successful ");
                            StoreScreen2.pageSix.refresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log2.info("*-*- Error While refreshing IAP cache");
                    }
                }
            }).start();
        }

    }

    /**
     * Reloads the wallet, player progress, product entries and unlocked levels from storage. It is
     * called at startup and may be called again later to bring memory back in line with storage.
     */
    public static void reloadData() {
        Wallet.loadProgress();
        Wallet.loadProgress();
        PlayerProgress.loadState();
        registerProducts();
        loadUnlockedLevels();
    }

    /**
     * Maps a state code to a new screen: 601 main menu, 602 gameplay, 603 high scores, 604 and 612
     * the two help screens, 605 about, 606 world select, 607 story, and 609 to 611 the store. An
     * unknown code leaves currentScreen as it is, which is null when called from changeState().
     */
    public static void openScreen(int state) {
        if (state == 601) {
            com.taltavik.engine.GameManager.currentScreen = new MainMenuScreen();
        } else if (state == 602) {
            // Before gameplay starts, all music is unloaded. The click sound is also released when
            // the game has not been started.
            MusicManager.unloadAll2();
            if (!gameStarted)
                releaseClickSound();
            com.taltavik.engine.GameManager.currentScreen = new GamePlayView();
        } else if (state == 606) {
            com.taltavik.engine.GameManager.currentScreen = new WorldSelectScreen();
        } else if (state == 603) {
            com.taltavik.engine.GameManager.currentScreen = new GlobalHighScoresView();
        } else if (state == 604) {
            com.taltavik.engine.GameManager.currentScreen = new ViewHelpScreen();
        }
       else if (state == 612) {
            com.taltavik.engine.GameManager.currentScreen = new HelpScreen();
        }
        else if (state == 605) {
            com.taltavik.engine.GameManager.currentScreen = new AboutScreen();
        } else if (state == 607) {
            com.taltavik.engine.GameManager.currentScreen = new StoryView();
        } else if (state == 609) {
            com.taltavik.engine.GameManager.currentScreen = new StoreScreen2();
        } else if (state == 610) {
            // The character-page flag is set before the store is built, and the page is selected
            // after the constructor runs, so both are in place for the first frame.
            StoreScreen2.isCharacterPage = true;
            com.taltavik.engine.GameManager.currentScreen = new StoreScreen2();
            StoreScreen2.setCurrentPage(StoreScreen2.pageOne);
        } else if (state == 611) {
            com.taltavik.engine.GameManager.currentScreen = new StoreScreen2();
            StoreScreen2.setCurrentPage(StoreScreen2.pageSix);
        }
        // pendingCleanup is a one-shot flag, cleared on the first screen opened after it is set.
        // The result of isPlatformReady() is discarded.
        if (pendingCleanup) {
            pendingCleanup = false;
            PlatformService.isPlatformReady();
        }
    }

    /**
     * A missing key gives 1, so a fresh install starts with one level unlocked.
     */
    private static void loadUnlockedLevels() {
        unlockedLevels = Integer.parseInt(Storage.getValueOrDefault("unLockedLevels", "1"));
    }

    /**
     * Keeps the higher of the stored and in-memory counts. For example, stored 3 and memory 5
     * saves "5"; stored 5 and memory 3 sets memory to 5. The stored count never goes down.
     */
    public static void saveUnlockedLevels() {
        int temp = Integer.parseInt(Storage.getValueOrDefault("unLockedLevels", "1"));
        if (temp < unlockedLevels) {
            Storage.saveValue("unLockedLevels", "" + unlockedLevels);
        } else {
            unlockedLevels = temp;
        }
    }

    public static void loadClickSound() {
        clickSound = new SoundClip(100, "/audio/click.ogg", 1);
    }

    /**
     * Does nothing until gameStarted is true. If the clip was released, it is reloaded and the
     * call repeats once; the second call finds a clip and plays it.
     */
    public static void playClickSound() {
        if (gameStarted) {
            if (clickSound != null) {
                clickSound.play();
            } else {
                loadClickSound();
                playClickSound();
            }
        }
    }

    public static void releaseClickSound() {
        if (clickSound != null) {
            clickSound.unload();
            clickSound = null;
        }
    }

    @Override
    public void onAdShown() {
        adShowing = true;
        if (com.taltavik.engine.GameManager.currentScreen != null) {
            com.taltavik.engine.GameManager.currentScreen.pause();
        }
        Log2.log("onadshown", (short) 1);
    }

    @Override
    public void onAdClosed() {
        adShowing = false;
        if (com.taltavik.engine.GameManager.currentScreen != null) {
            com.taltavik.engine.GameManager.currentScreen.resume();
        }
        Log2.log("return", (short) 1);
        // Opens the screen that changeState() put off for this ad, using the state saved in
        // lastState.
        LevelChanger.changeLevelDelayed(lastState);
    }

    @Override
    public void onAdReady(String placement) {
    }

    @Override
    public void onAdError(String placement) {
    }

    /**
     * The reward is handled on a new thread. When SpineActor.adWatched is set, the ad was watched
     * to continue the level, so the player exits and the view resumes. Otherwise
     * AnimationNames.FLOWER_REWARD flowers are credited, a thank-you dialog is shown, and the
     * view's pending-reward flag is cleared.
     */
    @Override
    public void onRewardEarned() {
        adShowing = false;
        new Thread() {
            @Override
            public void run() {
                if (SpineActor.adWatched) {
                    SpineActor.adWatched = false;
                    SpineActor.exitTriggered = true;
                    if (GamePlayView.currentView != null) {
                        GamePlayView.currentView.resumeAfterAd();
                    }
                } else {
                    Wallet.addFruits(AnimationNames.FLOWER_REWARD);
                    PlatformService.purchaseItem("Thank You", "You received " + AnimationNames.FLOWER_REWARD + " Flowers");
                    if (GamePlayView.currentView != null) {
                        GamePlayView.currentView.rewardPending = false;
                    }
                }
            }
        }.start();
    }

    @Override
    public void onAdDismissed() {
        adShowing = false;
    }

    @Override
    public void onDataReceived(EventParams ep) {
        if (!adsBlocked)
            PromoAnimationClient.onNativeAdDownloaded(ep);
    }

    @Override
    public void onSyncComplete() {
        if (!adsBlocked)
            PromoAnimationClient.stopAdAnimation();
    }

    /**
     * Passes the payload to the current screen's handleMessage(), or drops it if no screen is set.
     */
    public static void onDownloadFailed(String userData) {
        Log2.info("Ad download failed ");
        if (com.taltavik.engine.GameManager.currentScreen != null) {
            com.taltavik.engine.GameManager.currentScreen.handleMessage(userData);
        }
    }

    /**
     * Passes the payload to the current screen's loadLevel(), or drops it if no screen is set.
     */
    public static void onDownloadCompleted(String userData) {
        Log2.info("!!! game Download completed for ad " + userData);
        if (com.taltavik.engine.GameManager.currentScreen != null) {
            com.taltavik.engine.GameManager.currentScreen.loadLevel(userData);
        }
    }


    /**
     * Releases the resources held by the fields of the given object: bitmaps, spine animations and
     * animation states are disposed, sounds are unloaded, and every field that is not excluded is set to null.
     *
     * @param object					The object whose resources needs to be nullified.
     * @param resourceExclusionList		Specify Resources to be excluded from the operation.
     */
    public static void releaseResources(Object object, ObjectList resourceExclusionList) {
        // Memory is logged before and after so the freed amount shows in the log.
        logMemoryStats();
        Log2.info("Deallocationg " + object.getClass().getDeclaredFields().length + " resources from " + object.getClass().getName() + "...");
        // Goes through only the fields declared by the object's own runtime class; fields of its
        // superclasses are left alone.
        for (int i = 0; i < object.getClass().getDeclaredFields().length; i++) {
            Field f = object.getClass().getDeclaredFields()[i];
            try {
                try {
                    f.setAccessible(true);
                    // A field is skipped when its current value equals an entry in the exclusion
                    // list. The match is by value, not by field name.
                    if (isExcluded(f.get(object), resourceExclusionList)) {
                        Log2.info("Excluding " + f.getName());
                        continue;
                    }
                    // Disposal depends on the field's exact declared type. A field declared as a
                    // supertype or subtype is only set to null. Primitive fields cannot be set to
                    // null, and the IllegalArgumentException that this throws is swallowed, so
                    // they keep their values.
                    if (f.getType().equals(Bitmap.class)) {
                        Disposer.dispose((Bitmap)f.get(object));
                    } else if(f.getType().equals(SpineAnimation.class)) {
                        Disposer.dispose((SpineAnimation)f.get(object));
                    } else if(f.getType().equals(PromoSpineState.class)) {
                        Disposer.dispose((PromoSpineState)f.get(object));
                    } else if (f.getType().equals(SoundClip.class)) {
                        ((SoundClip) f.get(object)).unload();
                    }
                    f.set(object, null);
                } catch (IllegalArgumentException | IllegalAccessException | NullPointerException e) {
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Asks for a collection, then blocks the calling thread for 100 ms before it returns.
        System.gc();
        logMemoryStats();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * To UNLOAD THE STATIC MEMBER of the passed class.
     */
    public static void unloadStaticResources(Class c, ObjectList resourceExclusionList) {
        logMemoryStats();
        for (int i = 0; i < c.getDeclaredFields().length; i++) {
            Field f = c.getDeclaredFields()[i];
            try {
                try {
                    f.setAccessible(true);
                    if (isExcluded(f.get(c), resourceExclusionList)) {
                        Log2.info("Excluding " + f.getName());
                        continue;
                    }
                    Log2.info("[" + (i + 1) + "] Unloading... " + f.getName() + " : " + f.get(c));
                    if (f.getType().equals(Bitmap.class)) {
                        Disposer.dispose((Bitmap) f.get(c));
                    } else if (f.getType().equals(SpineAnimation.class)) {
                        Disposer.dispose((SpineAnimation) f.get(c));
                    } else if (f.getType().equals(SoundClip.class)) {
                        ((SoundClip) f.get(c)).unload();
                    }
                    f.set(c, null);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        System.gc();
        logMemoryStats();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a null value or a null list. Otherwise it scans the list in order and
     * returns true at the first element that equals() the value.
     */
    public static boolean isExcluded(Object object, ObjectList resourceExclusionList) {
        if (object == null || resourceExclusionList == null) {
            return false;
        }
        for (int i = 0; i < resourceExclusionList.size(); i++) {
            if (resourceExclusionList.get(i).equals(object)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values are whole megabytes from integer division; for example, 268435456 bytes logs as 256.
     */
    public static void logMemoryStats() {
        final Runtime rt = Runtime.getRuntime();
        Log2.info("***** Heap utilization statistics [MB] *****");
        Log2.info("Total Memory: " + rt.totalMemory() / (1024 * 1024));
        Log2.info("Free Memory: " + rt.freeMemory() / (1024 * 1024));
        Log2.info("Used Memory: " + (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024));
        Log2.info("Max Memory: " + rt.maxMemory() / (1024 * 1024));
    }

    public static void loadLevelSelectBackground() {
        levelSelectBackground = new Bitmap("images/levelSelect/background.png");
    }

    @Override
    public void onStatsLoaded(PlayerStatistics playerStats) {
        Log2.info("<<Player Stats>> " + playerStats);
    }

    @Override
    public void onDeepLink(String deepLinkURL) {
        Log2.info("Deep Link Launch = " + deepLinkURL);
    }

    /**
     * Does nothing when skipAds is set. The rest runs on a new thread. "video1" and "video2" are
     * used in turn: showing one preloads the other, so the next request usually finds one ready.
     */
    public static void showVideoAd(final WatchAdButton button, final boolean showAlert) {
        if (skipAds) return;
        new Thread(){
            @Override
            public void run() {
                if (!PlatformService.isConnected()) {
                    // During a continue request (adWatched) with a player present, the message
                    // floats above the player; otherwise it is shown as a dialog.
                    if (SpineActor.adWatched && GamePlayView.player != null) {
                        Wallet.showBlueText("Please Connect to Internet", new Vector32(GamePlayView.player.normalFrame.x - 100, GamePlayView.player.normalFrame.y - GamePlayView.player.sprite.height() / 2.0f));
                    } else {
                        PlatformService.purchaseItem("No Internet Connection", "Please Connect to Internet");
                    }
                    if (button != null) {
                        button.playAnimationLoop(AnimationNames.ANIM_NO_NET);
                    }
                } else if (AdBridge.isAdReady("video1")) {
                    Log2.info("*//*//**//**  Showing video1");
                    AdBridge.dismissAd("video1");
                    AdBridge.loadAd("video2");
                } else if (AdBridge.isAdReady("video2")) {
                    Log2.info("*//*//**//** Showing video2");
                    AdBridge.dismissAd("video2");
                    AdBridge.loadAd("video1");
                } else {
                    // When no video is ready, the view's reward and video flags are cleared so the
                    // game stops waiting, and "video1" is requested again.
                    if (showAlert) {
                        Wallet.showBlueText("Sorry No Video Available", new Vector32(GamePlayView.player.normalFrame.x - 100, GamePlayView.player.normalFrame.y - GamePlayView.player.sprite.height() / 2.0f));
                    } else {
                        PlatformService.purchaseItem("No Video", "Sorry No Video Available try after sometime");
                    }
                    if (GamePlayView.currentView != null) {
                        GamePlayView.currentView.rewardPending = false;
                        GamePlayView.currentView.videoPending = false;
                    }
                    AdBridge.loadAd("video1");
                }
            }
        }.start();
    }
}
