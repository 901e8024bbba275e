/*
 * Runs the main menu stage: the constructor loads the Spine animations, bitmaps and hit areas,
 * then each frame update() advances them and paintGUI() draws them. Touches mostly set pending
 * flags or start a one-shot animation. update() consumes those flags on the next frame, and
 * onEvent reacts to finished animations by starting the next one or scheduling a state change.
 * State changes go through showDelayedDialog, whose background thread sets delayedActionReady
 * after a short sleep so that update() can then hand the stored id to GameManager.changeState.
 * Alert answers return through onDialogAnswer by id, and the sound preference and boss-rush unlock
 * persist through Storage.
 */
package com.taltavik.AdventureIsland;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.BaseStage;
import com.taltavik.engine.DisplayObject;
import com.taltavik.engine.PromoSpineState;
import com.taltavik.engine.SelectorCursor;
import com.taltavik.engine.Vector32;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.IapManager;
import com.taltavik.platform.Log2;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.PlatformApp;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.riextensions.core.cloud.Cloudsynk;
import com.taltavik.riextensions.playgames.GooglePlayGames;
import com.taltavik.riextensions.social.links.SocialLinks;
import com.taltavik.bridge.AdBridge;
import com.taltavik.bridge.AnalyticsBridge;

import java.util.Random;

public class MainMenuScreen extends BaseStage{
    
    /**
     * Read once by the constructor to choose between the intro animation and an immediately usable
     * menu; resume() and reset() clear it so a rebuilt menu skips the intro.
     */
    public static boolean introPending        = false;
    /**
     * Loaded from Storage in the constructor and written back by unlockBossRush; while false,
     * paintGUI draws the lock over the boss-rush icon and showBossRushDialog offers a purchase
     * instead of a start.
     */
    public static boolean bossRushUnlocked     = false;
    public static DisplayObject soundToggleButton;

    public static DisplayObject buyFullGameButton;
    public static DisplayObject moreGamesButton;
    /**
     * Set by pointerPressed and cleared by update() on the next frame, which then shows the video
     * ad.
     */
    private boolean watchAdPending;
    /**
     * Set by a tap on the boss-rush icon; update() clears it and opens the matching alert.
     */
    private boolean bossRushPending;
    /**
     * Set when the corner handler accepts a test touch; update() replays that touch with
     * pendingTouchX/Y.
     */
    private boolean cornerClickPending;

    public static void resetMenuState() {
        introPending          = false;
        bossRushUnlocked = false;
    }

    /**
     * menuButtonsAnim.currentAnimation decides the screen mode: intro, tap-to-continue, or the
     * full menu with every widget drawn and touchable.
     */
    PromoSpineState backgroundAnim;
    PromoSpineState menuButtonsAnim;
    PromoSpineState cornerButtonsAnim;

    /**
     * Set by onBackKey; the next update() turns it into the exit alert instead of running the
     * normal frame.
     */
    boolean      inDialog;
    /**
     * Set before a delayed state change; while true, paintGUI covers the menu with the background
     * and a loading label.
     */
    boolean      loadingStore;
    int          pendingTouchX;
    int          pendingTouchY;
    /**
     * Written by the thread started in showDelayedDialog and read by update(), which then passes
     * pendingDialogId to GameManager.changeState.
     */
    private boolean     delayedActionReady;
    private int         pendingDialogId;
    private boolean     removeAdsPending        = false;
    /**
     * getType reports 0 while this is true and -1 otherwise. It becomes true at construction when
     * there is no intro, or when the player taps during tap-to-continue.
     */
    private boolean     backEnabled;
    
    /**
     * Holds three SpriteBox social icons; the kind number given to each one is the case that
     * pointerPressed's switch handles for it.
     */
    ObjectList   menuItems;
    /**
     * While closed, openMoreGames, openFeedback and toggleSound only open the corner panel and do
     * not perform their action.
     */
    boolean      moreOptionsOpen;
    Bitmap       signInImage,      signOutImage, achievementImage, removeAdsImage;
    private Bitmap savedGamesImage, bossRushImage, lockImage;

    /**
     * bossRushPos, achievementPos and centerPos are icon centres. signInPos is a top-left corner,
     * so its hit test runs from x to x + width.
     */
    private Vector32 bossRushPos;
    Vector32     signInPos;
    Vector32     achievementPos;
    ShopButton    bottomBar;
    WatchAdButton watchAdButton;
    /**
     * Receives a test touch (third argument false) in pointerPressed and, if that hits, the real
     * touch (true) on the next update().
     */
    private TreasureChest cornerTouchHandler;
    /**
     * The analytics event is sent first. Any exception while building it is only logged, so the
     * menu is still constructed.
     */
    public MainMenuScreen() {
        try {
            PackageMap params = new PackageMap<String, String>();	
			params.put("Lives ","" + GamePlayView.lives);
			params.put("Launch Count " ,com.taltavik.platform.Storage.getValueOrDefault("launchCount","Unable To read Launch Count"));
			params.put("Current Flowers",FlowerPickup.getCollectedFlowers()+"");
			AnalyticsBridge.trackEvent("ViewMenu", params, false);
        } catch (Exception e) {
			Log2.info("Error While Creating Analytics View Menu Event");
		}
        
        initMenuAnimations(introPending);
        menuItems      = new ObjectList<SpriteBox>();
        Bitmap  twitter          = new Bitmap("images/twitter.png");
        // Each icon is scaled by 1.3; a 40 px wide bitmap, for example, gets a 52 px box.
        menuItems.add(SpriteBox.create(2, twitter, 543, 432, (int)(twitter.getWidth() * 1.3), (int)(twitter.getHeight() * 1.3)));
        Bitmap  g_plus          = new Bitmap("images/g_plus.png");
        menuItems.add(SpriteBox.create(3,  g_plus,    615, 432, (int)(g_plus.getWidth() * 1.3), (int)(g_plus.getHeight() * 1.3)));
        Bitmap  facebook        = new Bitmap("images/facebook.png");
        menuItems.add(SpriteBox.create(1, facebook,    471, 432, (int)(facebook.getWidth() * 1.3), (int)(facebook.getHeight() * 1.3)));
        moreOptionsOpen = false;
        signInImage     = new Bitmap("images/sign_in.png");
        signOutImage    = new Bitmap("images/sign_out.png");
        savedGamesImage = new Bitmap("images/games_savedgames_green.png");
        achievementImage= new Bitmap("images/achievement.png");
        removeAdsImage  = new Bitmap("images/remove_ads.png");
        bossRushImage   = new Bitmap("images/bossRushMenu.png");
        lockImage   = new Bitmap("images/treasureBox/lock.png");


        // Several coordinates are written in steps of 8. For example, achievementPos is 36*8, 48*8
        // = (288, 384), and the watch-ad button sits at (368, 432).
        bossRushPos     = new Vector32(400, 48);
        signInPos       = new Vector32(176, 129.6f);
        achievementPos  = new Vector32(36 * 8, 48 * 8);
    
        bottomBar = new ShopButton(720, 110.4f);
        
        watchAdButton = new WatchAdButton(46 * 8, 54 * 8);
        // Shows the reload animation when neither video placement is ready, and the resume
        // animation otherwise. pointerPressed compares against this animation to decide whether an
        // ad can be shown, and loadLevel and handleMessage switch it later.
        if(!AdBridge.isAdReady("video1") && !AdBridge.isAdReady("video2"))
        {
        	watchAdButton.playAnimationLoop(AnimationNames.RELOAD_WATCHAD);
        }else {
            watchAdButton.playAnimationLoop(AnimationNames.RESUME_WATCHAD);
		}

        // Without an intro, back is enabled and the banner hidden right away. With an intro, the
        // tap during tap-to-continue enables back and the MENU_CONTINUE completion hides the
        // banner.
        if (! introPending) {
            backEnabled = true;
            setBannerVisible(false);
        }
        // GameManager.gameStarted holds the sound preference, which defaults to true when
        // PREF_SOUND is unset; toggleSound writes it back.
        GameManager.gameStarted =  Boolean.parseBoolean(com.taltavik.platform.Storage.getValueOrDefault("PREF_SOUND","true"));
        if (GameManager.gameStarted) {
            playMusic();
        } else {
            stopMusic();
        }
        // Clears the level-end flags left over from a finished or failed level.
        Player.levelCleared = false;
        Player.gameOver =false;
        cornerTouchHandler = new TreasureChest(new Vector32(90 * 8, 48 *8));
        // reset() later passes childObjects to the release calls, so it must not be null.
        if (childObjects == null) {
            childObjects = new ObjectList<>();
        }
        bossRushUnlocked = Boolean.parseBoolean(com.taltavik.platform.Storage.getValueOrDefault(""+ AnimationNames.BOSS_RUSH_UNLOCKED_KEY,"false"));
        
        // Centre of the saved-games icon, used by both paintGUI and the hit test in
        // pointerPressed.
        centerPos = new Vector32();
        centerPos.x=96;
        centerPos.y=144;
        Bitmap soundOn = new Bitmap("images/soundOnFireTv.png");
        Bitmap soundOff = new Bitmap("images/soundOffFireTv.png");
        // Sound and purchase buttons are kept in static fields, so a new menu replaces the
        // previous instance's buttons.
        soundToggleButton = DisplayObject.createMultiFrame(0, 80, 48, new Bitmap[]{soundOn, soundOff});
        
        Bitmap buyFullGame = new Bitmap("images/buyFullGame.png");
        buyFullGameButton = DisplayObject.createMultiFrame(0, 520, 441, new Bitmap[]{buyFullGame, new Bitmap("images/buyFullGame.png")});
        Bitmap moreReadyGames = new Bitmap("images/moregame.png");
        moreGamesButton = DisplayObject.createSingleFrame(0, 160, 48, moreReadyGames);
    }

    /**
     * The parameter shadows the static field and is the value captured at construction. Corner
     * mixes of 0.01 s make the transitions between corner states almost instant.
     */
    private void initMenuAnimations(boolean introPending) {
        SpineAnimation bgAnim = new SpineAnimation("skeletons/menu2/background", 0.15f, null);
        backgroundAnim     = new PromoSpineState(null, bgAnim);
        menuButtonsAnim    = PromoSpineState.create(this, new SpineAnimation("skeletons/menu2/menuBtns", 0.13f, null));
        SpineAnimation cornerAnim = new SpineAnimation("skeletons/menu2/cornerBtns", 0.13f, null);
        cornerButtonsAnim  = PromoSpineState.create(this, cornerAnim);
        
        cornerAnim.setMix("bigBush", "bigBushPressed", 0.01f);
        
        cornerAnim.setMix("bigBushPressed", "bushButtonIdle", 0.01f);
        cornerAnim.setMix("bushButtonIdle", "bigBushUnPressed", 0.01f);
        cornerAnim.setMix("bushButtonIdle", "game", 0.01f);
        cornerAnim.setMix("bushButtonIdle", "messege", 0.01f);
        cornerAnim.setMix("bushButtonIdle", "soundOn", 0.01f);
        cornerAnim.setMix("bushButtonIdle", "soundOff", 0.01f);
        cornerAnim.setMix("game", "bushButtonIdle", 0.01f);
        cornerAnim.setMix("messege", "bushButtonIdle", 0.01f);
        cornerAnim.setMix("soundOn", "bushButtonIdle", 0.01f);
        cornerAnim.setMix("soundOff", "bushButtonIdle", 0.01f);
        menuButtonsAnim.animation.setMix("start", "start2", 0.01f);
        // Moves the corner skeleton to x 528, which is the area its touch bounding boxes cover.
        cornerButtonsAnim.animation.skeleton.setX(528);
        // The background chooses one of two looping animations at random each time the menu is
        // built.
        if(new Random().nextBoolean())
        	backgroundAnim.setAnimation(AnimationNames.MENU_BACKGROUND_1, true, -1);
        else
        	backgroundAnim.setAnimation(AnimationNames.MENU_BACKGROUND_2, true, -1);
        // The intro plays once; onEvent then switches it to the looping
        // tap-to-continue animation.
        if (introPending) {// Intro pending: play the menu intro animation
            // Play count 1, unlike the -1 loops used for idle animations.
            menuButtonsAnim.setAnimation(AnimationNames.MENU_INTRO, true, 1);

        }
        cornerButtonsAnim.setAnimation(AnimationNames.CORNER_IDLE, true, -1);
        
        // Advances the corner state once at construction, before the first update() frame.
        cornerButtonsAnim.update();
    }

    @Override
    public void update(){
    	// Releases the level-select background texture if it is still held when the menu is shown.
    	if(GameManager.levelSelectBackground!=null){
    		GameManager.levelSelectBackground.dispose();
    		GameManager.levelSelectBackground=null;
    	}
    	bottomBar.update();
        // While a back press is pending, this frame only raises the exit alert; showExitDialog
        // clears inDialog, so the normal frame resumes on the next tick.
        if (inDialog) {
            showExitDialog();
        } else {
            if (removeAdsPending) {
                GameManager.playClickSound();   
                IapManager.purchase("remove_ads", "");
                removeAdsPending = false;
            }
            
            // The flag is cleared before the alert opens, so the alert is raised once per tap.
            if (bossRushPending) {
                bossRushPending = false;
                showBossRushDialog();
            }
            watchAdButton.update();
            backgroundAnim.update();
            menuButtonsAnim.update();
            if(cornerButtonsAnim!=null)
           
            	cornerButtonsAnim.update();
            // The ad request is made here rather than in pointerPressed, one frame after the tap.
            if(watchAdPending)
            {
            	watchAdPending = false;
            	GameManager.showVideoAd(watchAdButton, false);
            }
            // Becomes true about 200 ms after showDelayedDialog; the id stored there selects the
            // state.
            if (delayedActionReady) {
                GameManager.changeState(pendingDialogId);
            }
            // Replays the touch that the handler accepted in test mode, this time with the third
            // argument true.
            if (cornerTouchHandler != null) {
                if (cornerClickPending) {
                    cornerClickPending = false;
                    cornerTouchHandler.handleTouch(pendingTouchX, pendingTouchY, true);  
                }
                cornerTouchHandler.update();
            }
        }
    }

    /**
     * Persists "true" under BOSS_RUSH_UNLOCKED_KEY, which the constructor reads back for later
     * menus.
     */
    public static void unlockBossRush() {
        bossRushUnlocked = true;
        com.taltavik.platform.Storage.saveValue(AnimationNames.BOSS_RUSH_UNLOCKED_KEY, "" + bossRushUnlocked);
    }

    Vector32 centerPos;
    @Override
    public void paint(PolygonSpriteBatch polygonSpriteBatch,float deltaTime){
        try {
            Bitmap.clearBuffer();
            
        } catch (NullPointerException e) {
            Log2.info("NullPointerException caused in ViewMenu.java:paint() method");
        e.printStackTrace();        }
    }

    @Override
    public void paintGUI(PolygonSpriteBatch polygonSpriteBatch) {
        try {
            if(backgroundAnim != null)
            	SpineAnimation.draw(polygonSpriteBatch, backgroundAnim.animation.skeleton);
            if (menuButtonsAnim != null) {
                if (menuButtonsAnim.currentAnimation == AnimationNames.MENU_INTRO || menuButtonsAnim.currentAnimation == AnimationNames.MENU_TAP_TO_CONTINUE) {
                    // Black at alpha 150 over 800 x 480 (100*8 by 60*8), dimming everything behind
                    // the intro text.
                    Bitmap.drawColorRect(polygonSpriteBatch, 0, 0, 100 * 8, 60 * 8, 0, 0, 0, 150);
                }
                SpineAnimation.draw(polygonSpriteBatch, cornerButtonsAnim.animation.skeleton);
                SpineAnimation.draw(polygonSpriteBatch, menuButtonsAnim.animation.skeleton);

                // The icons, buttons, lock and flower count are drawn only outside the intro and
                // tap-to-continue modes, which matches the touch handling in pointerPressed.
                if (menuButtonsAnim.currentAnimation != AnimationNames.MENU_INTRO && menuButtonsAnim.currentAnimation != AnimationNames.MENU_TAP_TO_CONTINUE)  {
	                for (int i = 0; i < menuItems.size(); i++) {
	                	((SpriteBox)menuItems.get(i)).draw(polygonSpriteBatch);
	                }
	                //Draw Game saved image
	                if(!GameManager.adsBlocked)
	                {
		                // The same spot shows sign-out while connected and sign-in otherwise, and
		                // a tap there toggles the connection.
		                if (GooglePlayGames.isConnected()) {
		                    Bitmap.drawBitmap(polygonSpriteBatch, signOutImage, (int)signInPos.x, (int)signInPos.y);
		                } else {
		                    Bitmap.drawBitmap(polygonSpriteBatch, signInImage, (int)signInPos.x, (int)signInPos.y);
		                }
		                 Bitmap.drawBitmap(polygonSpriteBatch, savedGamesImage,(int)centerPos.x - savedGamesImage.getWidth()/2, (int)centerPos.y - savedGamesImage.getHeight()/2);
	                }
	                // With ads blocked, the sign-in, saved-games and achievement icons are neither
	                // drawn nor touchable.
	                if(!GameManager.adsBlocked)
	                	 Bitmap.drawBitmap(polygonSpriteBatch, achievementImage, (int)achievementPos.x - achievementImage.getWidth()/2, (int)achievementPos.y - achievementImage.getHeight()/2);
	                bottomBar.draw(polygonSpriteBatch); 
	                // The button is still updated every frame when skipAds is set; only its
	                // drawing is skipped here.
	                if (!GameManager.skipAds) { 
	                	watchAdButton.draw(polygonSpriteBatch);
	                }
	                cornerTouchHandler.draw(polygonSpriteBatch);
	                
                	Bitmap.drawBitmap(polygonSpriteBatch, bossRushImage, (int)bossRushPos.x - bossRushImage.getWidth()/2, (int)bossRushPos.y - bossRushImage.getHeight()/2);
                	// The lock offsets are fractions of its own size. With a 20 x 20 lock and
                	// bossRushPos (400, 48), lockX = 372 and it is drawn at x 392, while lockY =
                	// 40 and it is drawn at y 32.
                	float lockY = bossRushPos.y - (lockImage.getHeight() * 0.4f);
                	float lockX = bossRushPos.x - (lockImage.getWidth() * 1.4f);
                	if(!bossRushUnlocked) {
                    	Bitmap.drawBitmap(polygonSpriteBatch, lockImage, (int)lockX + lockImage.getWidth(), (int)(lockY - (lockImage.getHeight() *0.4f)));
                	}

                    // While loading, the background skeleton is drawn again over the widgets, and
                    // the label goes on top near the centre of the 800 px width.
                    if (loadingStore) {
                        SpineAnimation.draw(polygonSpriteBatch, backgroundAnim.animation.skeleton);
                        GameManager.gameplayFont.drawTextScaled("Loading...", polygonSpriteBatch, 400 - (GameManager.gameplayFont.measureWidth("Loading Store...") / 2), 240, 255, 255, 255, 255, 1.4f);
                    }
	                //Flower icon
	                PlayerProgress.drawFlowerCount(polygonSpriteBatch,com.taltavik.store.StoreScreen2.storeFont,com.taltavik.store.StoreScreen2.flowerIcon,0.8f,1.3f);
                }
            }
        } catch (NullPointerException e) {
            Log2.info("NullPointerException caused in ViewMenu.java:paintGUI() method");
        e.printStackTrace();        }
    }

    @Override
    public void keyPressed(int musicID){
    	
    }

    @Override
    public void keyReleased(int id){
    	
    }

    @Override
    public void pointerPressed(int pointerId, int x, int y) {
        if (menuButtonsAnim.currentAnimation != AnimationNames.MENU_INTRO) {
            if (menuButtonsAnim.currentAnimation == AnimationNames.MENU_TAP_TO_CONTINUE) {
                GameManager.playClickSound();
                if (menuButtonsAnim.currentAnimation != AnimationNames.MENU_CONTINUE) { // continue
                    backEnabled = true;
                    menuButtonsAnim.setAnimation(AnimationNames.MENU_CONTINUE, true, 1);
                }
            } else {
                // The third argument false makes this a test only; the real handling waits for
                // update().
                if (cornerTouchHandler.handleTouch(x, y, false)){  
                    cornerClickPending = true;
                    pendingTouchX = x;
                    pendingTouchY = y;
                }
                // The saved-games area is a box around centerPos. Its branch, like the shop-bar
                // branch, ends the chain, so no other widget sees that tap.
                if(!GameManager.adsBlocked && (x > (centerPos.x - savedGamesImage.getWidth()/2) && x < (centerPos.x + savedGamesImage.getWidth()/2)  &&  
		            (y > (centerPos.y  - savedGamesImage.getWidth()/2) && y < (centerPos.y + savedGamesImage.getHeight()/2)))) {
	                //For CloudSynk
                	GameManager.playClickSound();   
					Cloudsynk.showSavedGames();
					Log2.info("Inside cloud synk 1 pointer pressed");
            	}
                else  if (MathTables.getAttachmentNameAt(x, y, bottomBar.buttonSkeleton)!=null) { 
                    GameManager.playClickSound();   
                    loadingStore = true;
                    showDelayedDialog(609);
                } else {
                    if (!GameManager.adsBlocked && ( x > signInPos.x && x < signInPos.x + signInImage.getWidth() && y  > signInPos.y && y  < signInPos.y + signInImage.getHeight())) {
                        //For GooglePlayGames
                        GameManager.playClickSound();   
                        // Disconnecting runs on the UI path, while connecting runs on a new
                        // thread. Each branch stores the matching shouldConnectGPGS value.
                        if(GooglePlayGames.isConnected()) {
                            GooglePlayGames.disconnect();
                            com.taltavik.platform.Storage.saveValue("shouldConnectGPGS", "false");
                        } else {
                        	 new Thread(new Runnable() {
                        		@Override
 						public void run() {
 						GooglePlayGames.connect();
 						com.taltavik.platform.Storage.saveValue("shouldConnectGPGS", "true");
 			                 }              
 						}).start();
                        }
                    } else if (!GameManager.adsBlocked && ((x > (achievementPos.x - achievementImage.getWidth()/2) && x < (achievementPos.x + achievementImage.getWidth()/2))
                            && (y > (achievementPos.y - achievementImage.getWidth()/2) && y < (achievementPos.y + achievementImage.getHeight()/2)))) {
                        //For GooglePlayGames
                        GameManager.playClickSound();   
                        GooglePlayGames.showAchievements();
                    } else if (x > (bossRushPos.x - bossRushImage.getWidth() / 2) && x < (bossRushPos.x + bossRushImage.getWidth() / 2) && (y > (bossRushPos.y - bossRushImage.getWidth() / 2) && y < (bossRushPos.y + bossRushImage.getHeight() / 2))) {
                        GameManager.playClickSound();
                        bossRushPending = true;
                    }
                    // This check runs after the sign-in, achievement and boss-rush chain,
                    // whichever of those matched.
                    if (MathTables.getAttachmentNameAt(x, y, watchAdButton.watchAdSkeleton) != null)  { 
                        // If the button is not in its reload animation, a skipAds setting returns
                        // before any sound or pending flag. Otherwise video1 is requested unless
                        // both placements are already loading.
                        if (watchAdButton.watchAdSkeleton.animationName != AnimationNames.RELOAD_WATCHAD) { // ready
                            if (GameManager.skipAds) return;
                            if (!(AdBridge.isAdLoading("video1") && AdBridge.isAdLoading("video2")))
                                AdBridge.loadAd("video1");
                        }
                        GameManager.playClickSound();   
                        watchAdPending = true;
                    } else {
                        // Attachment names from the menu skeleton are tried first, then the corner
                        // skeleton. Menu buttons only start an animation here, and its completion
                        // in onEvent does the real work.
                        String animName = MathTables.getAttachmentNameAt(x, y, menuButtonsAnim.animation);
                        if (animName == null)
                            animName = MathTables.getAttachmentNameAt(x, y, cornerButtonsAnim.animation);
                        if (animName != null) {
                            if (animName.equals("boundingBoxPlay")) {
                                GameManager.playClickSound();   
                                menuButtonsAnim.setAnimation(AnimationNames.MENU_PLAY, true, 1);
                                // Clears boss-rush mode so that Play starts a normal run.
                                BossSequence.isActive = false;
                            } else if (animName.equals("boundingBoxHelp")) {
                                GameManager.playClickSound();   
                                menuButtonsAnim.setAnimation(AnimationNames.MENU_HELP, true, 1);
                            } else if (animName.equals("boundingBoxCredits")) {
                                GameManager.playClickSound();   
                                menuButtonsAnim.setAnimation(AnimationNames.MENU_CREDITS, true, 1);
                            } else if (animName.equals("boundingBoxExit")) {
                                GameManager.playClickSound();   
                                menuButtonsAnim.setAnimation(AnimationNames.MENU_EXIT, true, 1);
                            }
                            else if (animName.equals("boundingBoxMoreOptions")) {
                                GameManager.playClickSound();   
                                toggleMoreOptions();
                            } else if (animName.equals("boundingBoxMoreGames")) {
                                GameManager.playClickSound();   
                                openMoreGames();
                            } else if (animName.equals("boundingBoxFeedback")) {
                                GameManager.playClickSound();   
                                openFeedback();
                            } else if (animName.equals("boundingBoxSound")) {
                                GameManager.playClickSound();   
                                toggleSound();

                            }
                        } else {
                            // The first icon containing the point is handled and the method
                            // returns. With ads blocked, the page opens through
                            // PlatformService.openURL instead of SocialLinks.
                            for (int i = 0; i < menuItems.size(); i++) {
                            	SpriteBox sB= (SpriteBox)menuItems.get(i);
                            	if(sB.contains(x, y)){
                            		switch (sB.getKind()) {
    								case 3: {
    									if(GameManager.adsBlocked)
    									{
    										GameManager.playClickSound();   
    										PlatformService.openURL("https://plus.google.com/+ExampleStudio"); 
    										return;
    									}
    		                            GameManager.playClickSound();   
    									SocialLinks.openGooglePlusPage();
    									return;
    								}
    								case 1:{
    									if(GameManager.adsBlocked)
    									{
    										GameManager.playClickSound();  
    										PlatformService.openURL("https://facebook.com/ExampleStudio");
    										return;
    									}
    		                            GameManager.playClickSound();
    									SocialLinks.openFacebookPage();
    									return;
    								}
    								case 2:{
    									if(GameManager.adsBlocked)
    									{
    										PlatformService.openURL("https://twitter.com/ExampleStudio");
    										return;
    									}
    		                            GameManager.playClickSound();
    									SocialLinks.openTwitterPage();
    									return;
    									
    								}

    								default:{
    									break;
    								}
    								}
                            	}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Alert ids 5, 6 and 7 are answered in onDialogAnswer as start, buy, and buy more flowers. With ads
     * blocked and too few flowers, the purchase prompt is shown directly instead.
     */
    private void showBossRushDialog() {
        // Store item 219 gives the price. The branches are tried in order, so an unlocked mode
        // never shows a price.
        StoreManager.StoreItem bossRushItem = StoreManager.getItem(219);
        if (bossRushUnlocked) {
            PlatformService.showAlert(5, "Boss Rush", "Start Boss Rush?", new String[]{"Yes", "No"});
        } else if (Wallet.hasFruits(bossRushItem.getCost())) {
            PlatformService.showAlert(6, "Buy Boss Rush", "Buy BossRush for " + bossRushItem.getCost() + " Flowers?", new String[]{"Yes", "No"});
        } else if (!GameManager.adsBlocked) {
            PlatformService.showAlert(7, "Not enough Flowers!", " Need " + bossRushItem.getCost() + " flowers to unlock boss rush mode. Would you like to buy more flowers?", new String[]{"Yes", "No"});
        } else {
            PlatformService.purchaseItem("Not enough Flowers!", " Need " + bossRushItem.getCost() + " flowers to unlock boss rush mode.");
        }
    }

    @Override
    public void pointerDragged(int pointerId, int x, int y){
    	
    }

    @Override
    public void pointerReleased(int pointerId, int x, int y){
    	
    }

    @Override
    public void onBackKey(){
        if (!SelectorCursor.visible) {
			if(com.taltavik.engine.PromoAnimationClient.nativeAds.size()>0){

				com.taltavik.engine.PromoAnimationClient.nativeAds.get(0).show();

			}
			
            inDialog = true;
        }
    }
  
    @Override
    public void handleSwipe(int x, int y){
    	
    }

    @Override
    public void pause(){
        // Unloads all music while paused; resume() restarts it.
        MusicManager.unloadAll2();
    }

    @Override
    public void resume(){
        // Clears introPending so that a menu built after resuming skips the intro. Music restarts
        // only when no ad is on screen.
        introPending = false;
        if(!GameManager.adShowing)
            MusicManager.playMenuMusic();
    }

    @Override
    public void reset(){
        introPending = false;
        setBannerVisible(false);
        signInImage = null;
        signOutImage = null;
        GameManager.releaseResources(this, childObjects);
        GameManager.unloadStaticResources(this.getClass(), childObjects);
        com.taltavik.store.StoreScreen2.unloadAll();
    }

    @Override
    public void loadLevel(String placement) {
    	if(placement.toLowerCase().contains("video"))
			watchAdButton.playAnimationLoop(AnimationNames.RESUME_WATCHAD);
    }

    /**
     * Alert answers come in here with the alert id and the chosen button, 0 being the first
     * option. Id 11 is the exit dialog, where button 1 means "no".
     */
    @Override
    public void onDialogAnswer(int dialogId, int button){
        if (dialogId == 11) {
            if (button == 0) {
                MusicManager.unloadAll2();    // Forcefully unload music resources
                if(com.taltavik.engine.GameManager.reservedFlagTwo)
    				com.taltavik.engine.GameManager.reservedFlagTwo = false;
                // On "yes", the selector cursor is hidden, its image dropped and the end ad shown.
                if (SelectorCursor.visible)
                    SelectorCursor.visible = false;
                	
    				SelectorCursor.selectorImage = null;   
    				PlatformService.showEndAd();
            } else if (button == 1) {
                inDialog = false;
            }
        }else if(dialogId == 5){
            if(button == 0) {
                // Changes to state 610 about 200 ms later and starts the boss sequence now.
                showDelayedDialog(610);
                BossSequence.start();
            }
        } else if (dialogId == 6) {
            if(button == 0) {
                // unlockBossRush runs right after the purchase call and persists the unlock.
                StoreManager.purchaseItem(219, null);
                MainMenuScreen.unlockBossRush();
            }
        } else if (dialogId == 7) {
            if (button == 0) {
                // "Yes" to buying more flowers changes to state 611 after the usual delay.
                showDelayedDialog(611);
            }
        }else if(dialogId ==  16){
        	// "Yes" unlocks store item 40 through a purchase popup built for the same item.
        	if(button == 0) {
        		StoreManager.unlockItem(40, com.taltavik.store.input.PurchasePopup.create(40, null));
        	}
        }
    }
    @Override
    public void handleMessage(String placement){
    	if(placement.toLowerCase().contains("video"))
			watchAdButton.playAnimationLoop(AnimationNames.RELOAD_WATCHAD);
    }
    /**
     * Calls the extension exit hook unless ads are blocked. It clears inDialog before raising
     * alert 11, so update() does not raise the alert again.
     */
    private void showExitDialog() {
  	if(!GameManager.adsBlocked) {
     com.taltavik.riextensions.core.ExtensionManager.onExitDialog();
	}
        inDialog = false;
        PlatformService.showAlert(11,"Exit","Do you want to quit?", new String[]{"yes","no"});
  	
    }

    /**
     * The banner is shown at offset (40, 24).
     */
    public void setBannerVisible(boolean visible) {
        if (visible) {
            PlatformApp.instance.bannerView.show(40, 24);
        } else {
            PlatformApp.instance.bannerView.hide();
        }
    }

    /**
     * Flips the panel state and plays the open or close animation; onEvent then moves the corner
     * skeleton to its idle state. Returns the new state.
     */
    private boolean toggleMoreOptions() {
        moreOptionsOpen = !moreOptionsOpen;
        if (moreOptionsOpen)
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_OPEN_OPTIONS, true, 1);
        else
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_CLOSE_OPTIONS, true, 1);
        return moreOptionsOpen;
    }

    /**
     * A first tap only opens the panel. With the panel open, the animation plays, and its
     * completion in onEvent opens the page.
     */
    private void openMoreGames() {
        if (!moreOptionsOpen)
            toggleMoreOptions();
        else
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_MORE_GAMES, true, 1);
    }

    /**
     * Works like openMoreGames; the completion of the feedback animation calls
     * PlatformService.updateAll.
     */
    private void openFeedback() {
        if (!moreOptionsOpen)
            toggleMoreOptions();
        else
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_FEEDBACK, true, 1);
    }

    /**
     * With the panel closed, this only opens it and returns the unchanged preference. With it
     * open, it flips the preference, plays the matching animation, starts or stops music and saves
     * PREF_SOUND.
     */
    private boolean toggleSound() {
        if (!moreOptionsOpen) {
            toggleMoreOptions();
            return GameManager.gameStarted;
        }
        GameManager.gameStarted = !GameManager.gameStarted;
        if (GameManager.gameStarted) {
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_SOUND_ON, true, 1);
            playMusic();
        } else {
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_SOUND_OFF, true, 1);
            stopMusic();
        }
        com.taltavik.platform.Storage.saveValue("PREF_SOUND", "" + GameManager.gameStarted);
        return GameManager.gameStarted;
    }

    /**
     * Starts menu music only when nothing is playing, so repeated calls do not restart the track.
     */
    public static void playMusic() {
        if (!MusicManager.isPlaying()) {
            Log2.info("Is music playing : " + MusicManager.isPlaying());
            MusicManager.playMenuMusic();
        }
    }

    /**
     * Stopping is done by unloading all music, the same call pause() uses.
     */
    public static void stopMusic() {
        MusicManager.unloadAll2();
    }

    @Override
    public int getType() {
        return backEnabled ? 0 : -1;
    }

    /**
     * Example: when the Help animation completes, this runs with 604; about 200 ms later update()
     * calls changeState(604). The loading label shows for the whole wait.
     */
    public void showDelayedDialog(int dialogId) {
        loadingStore = true;
        pendingDialogId = dialogId;
        new Thread() {
            @Override
            public void run() {
                PlatformService.sleepThread(200);
                delayedActionReady = true;
            }
        }.start();
    }

    @Override
    public void onEvent(int trackIndex) {
        Log2.info("completed animation : " + trackIndex);
        if (trackIndex == AnimationNames.MENU_INTRO) {
            // The tap-to-continue animation loops until a tap starts MENU_CONTINUE in
            // pointerPressed.
            menuButtonsAnim.setAnimation(AnimationNames.MENU_TAP_TO_CONTINUE, false, -1);  
        } else if (trackIndex == AnimationNames.MENU_CONTINUE) { 
            setBannerVisible(false);
        } else if (trackIndex == AnimationNames.MENU_PLAY) {
            showDelayedDialog(610); 
        } else if (trackIndex == AnimationNames.MENU_HELP) {
            showDelayedDialog(604); 
        } else if (trackIndex == AnimationNames.MENU_CREDITS) {
            showDelayedDialog(605);
        } else if (trackIndex == AnimationNames.MENU_EXIT) {
            showExitDialog();
        }else if (trackIndex == AnimationNames.CORNER_OPEN_OPTIONS) {
        	// With sound off, opening the panel plays the sound-off pose once, and its own
        	// completion below then switches to the options idle loop. With sound on, the idle
        	// loop starts directly.
        	if(!GameManager.gameStarted) {
                cornerButtonsAnim.setAnimation(AnimationNames.CORNER_SOUND_OFF, false, 1);  
            }else{
           cornerButtonsAnim.setAnimation(AnimationNames.CORNER_OPTIONS_IDLE, true, -1);
            }
        } else if (trackIndex == AnimationNames.CORNER_CLOSE_OPTIONS) {
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_IDLE, true, -1);
        } else if (trackIndex == AnimationNames.CORNER_MORE_GAMES) {
        	// Opens the page only after the more-games animation has finished, then returns to the
        	// options idle loop.
        	PlatformService.openURL("http://www.studio.example/moreapps.php"); 
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_OPTIONS_IDLE, true, -1); 
        } else if (trackIndex == AnimationNames.CORNER_FEEDBACK) {
        	PlatformService.updateAll(); 
            cornerButtonsAnim.setAnimation(AnimationNames.CORNER_OPTIONS_IDLE, true, -1);
        } else if (trackIndex == AnimationNames.CORNER_SOUND_ON) {
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_OPTIONS_IDLE, true, -1);
        } else if (trackIndex == AnimationNames.CORNER_SOUND_OFF) {
        	cornerButtonsAnim.setAnimation(AnimationNames.CORNER_OPTIONS_IDLE, true, -1);
        }
    	
    }
}
