/*
 * Drives a downloaded Spine promo animation that fronts either a plain promotion or a native ad.
 * initialize starts a background thread that retries the base setup and posts atlas and skeleton
 * loading to the render thread, where promoContainer and its hit tester are built. Each draw call
 * runs updateAnimation, which picks the promo for the current screen, switches animations, moves
 * the native ad view to the icon bone and advances the skeleton; draw then paints the skeleton and
 * the ad image at the logo bone. Downloaded native ads fill three lists whose index 0 is the ad on
 * show, and taps come in through handleClick.
 */
package com.taltavik.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.FrameTimer;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Clickable;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.admanager.NativeAd;
import com.taltavik.riextensions.admanager.promo.PromoAnimationManager;
import com.taltavik.riextensions.admanager.promo.PromoContainer;
import com.taltavik.riextensions.pushmessage.ActionExecutor;
import com.taltavik.riextensions.utilities.EventParams;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.riextensions.utilities.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoAnimationClient extends PromoAnimationManager implements Clickable, PromoAnimationManager.Reinitializable {
    /**
     * Built on the render thread from the downloaded atlas and skeleton and null until then;
     * updateAnimation and draw check it for null before use.
     */
    public static SpineAnimation promoContainer;
    /**
     * Created by startAdAnimation when adDelay is non-zero; updateAnimation ends the ad animation
     * when the timer fires.
     */
    private static FrameTimer adDelayTimer;
    /**
     * onNativeAdDownloaded appends to this list and adImageTypes together for each ad, and
     * updateAnimation trims all three lists from index 0, so index 0 is the ad that is shown or
     * hidden.
     */
    public static ArrayList<NativeAd> nativeAds;


    /**
     * Background retry thread; while it is alive, a second initialize call does not start another
     * one.
     */
    static Thread initThread;
    private static SkeletonCollider hitTester;
    /**
     * In this class it is set true only by the render-thread runnable in initSpineAnimation, once
     * promoContainer exists. It is cleared by reinitialize and by an IllegalArgumentException
     * while switching promos.
     */
    private static boolean superInitialized;
    private static Bitmap adImage;
    /**
     * loadAdImage fills this list on the render thread for downloaded files, so for a while it can
     * be shorter than nativeAds and adImageTypes.
     */
    private static ArrayList<Bitmap> adImages;
    private static ArrayList<String> adImageTypes;
    /**
     * The icon bone anchors the native ad view and the logo bone anchors the drawn ad image; both
     * stay null until a native promo picks its animation.
     */
    private static Bone iconBone;
    private static Bone logoBone;
    private static String currentAdImage;
    /**
     * True from startAdAnimation until the ad animation ends. While it is set, the native view
     * follows the icon bone and the bitmap at the logo bone is not drawn.
     */
    private static boolean adAnimating = false;
    private static float offsetX;
    private static float offsetY;
    /**
     * Device-to-game ratios, computed once when the class loads. For example, a device 1600 pixels
     * wide with a game width of 800 gives scaleX 2, so game coordinates double when converted to
     * native view pixels.
     */
    private static float scaleX = (float)ScreenUtils.getDeviceWidth() / ScreenUtils.getGameWidth();
    private static float scaleY = (float)ScreenUtils.getDeviceHeight() / ScreenUtils.getGameHeight();
    /**
     * draw sets this when it draws the ad image; handleClick passes taps to the native ad only
     * while it is true.
     */
    private static boolean adClickable = false;
    /**
     * While true, draw skips the native promo and its image. It is set when no ad is ready or when
     * the ad is dismissed.
     */
    private static boolean waitingForAd = false;

    /**
     * Instances are created only to register with PromoAnimationManager and to act as the Spine
     * animation listener; every field of the class is static.
     */
    private PromoAnimationClient(){
        Logger.log("Device width = "+ ScreenUtils.getDeviceWidth());
        Logger.log("Device height = "+ ScreenUtils.getDeviceHeight());
    }

    public static void initialize(){
        logMessage("init()");
        // State is cleared before the in-progress check, so a repeated call still empties the ad
        // lists even when no new thread starts.
        resetState();
        if (initThread != null && initThread.isAlive()){
            logMessage("Initialization already in progress");
        } else {
            PromoAnimationManager.register(new PromoAnimationClient());
            initThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Up to 12 attempts run, each one posting the build and waiting 500 ms, then
                    // pausing 5000 ms. A setup that keeps failing gives up after about 66 seconds,
                    // and the loop stops early once the render-thread runnable sets the flag.
                    int iterations = 0;
                    setSuperInitialized(false);
                    while (!isSuperInitialized() && iterations < 12) {
                        initSpineAnimation();
                        iterations++;
                        logMessage("Failed to initialize PromoAnim. trying again " + iterations);
                        ScreenUtils.sleep(5000);
                    }
                }
            });
            initThread.start();

            // When the promo container is already loaded and the base setup has not completed, the
            // animation is built from the container's files instead. This path does not set
            // superInitialized, so update, draw and click accept containerLoaded in place of that
            // flag.
            if (PromoContainer.containerLoaded && !superInitComplete) {
                try {
                // Creating a libGDX texture atlas needs the GL context, so the build is posted to
                // the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (PromoContainer.promoData != null) {
                                TextureAtlas textureAtlas = new TextureAtlas(new FileHandle((File) PromoContainer.promoFiles.get("textureAtlas")));
                                SkeletonJson skeletonJson = new SkeletonJson(textureAtlas);
                                skeletonJson.setScale(skeletonScale);
                                SkeletonData skeletonData = skeletonJson.readSkeletonData(new FileHandle((File) PromoContainer.promoFiles.get("skeletonJson")));
                                promoContainer = new SpineAnimation(new PromoAnimationClient(), textureAtlas, skeletonData);
                                hitTester = new SkeletonCollider(promoContainer.skeleton);
                                logMessage("Container Init" + PromoContainer.containerLoaded);
                            } else {
                                logMessage("Nothing to promote");
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                    // The pause gives the posted runnable a chance to run before initialize
                    // returns, but the runnable is not guaranteed to have finished by then.
                    ScreenUtils.sleep(500);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replacing the three lists drops any ads downloaded before this call and keeps the lists
     * aligned at size zero.
     */
    private static void resetState(){

        adClickable = false;
        waitingForAd = false;
        offsetX = 0;
        offsetY = 0;
        iconBone = null;
        logoBone = null;
        currentAdImage = null;
        adImages = new ArrayList<>();
        adImageTypes = new ArrayList<>();
        nativeAds = new ArrayList<>();
    }

    private static void initSpineAnimation() {
        if (!isSuperInitialized()) {
            PromoAnimationManager.superInitialize();
            try {
                // The build only goes ahead when superInitialize leaves superInitComplete set.
                if (superInitComplete) {
                    // Clearing these first makes updateAnimation, draw and handleClick skip the
                    // promo until the new container exists.
                    promoContainer = null;
                    hitTester = null;
                    // Copied into a final local so the posted runnable uses the scale in effect
                    // when it was posted.
                    final float atlasScale = skeletonScale;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TextureAtlas textureAtlas = new TextureAtlas(new FileHandle(atlasFile));
                                SkeletonJson skeletonJson = new SkeletonJson(textureAtlas);
                                skeletonJson.setScale(atlasScale);
                                SkeletonData skeletonData = skeletonJson.readSkeletonData(new FileHandle(skeletonFile));
                                promoContainer = new SpineAnimation(new PromoAnimationClient(), textureAtlas, skeletonData);
                                hitTester = new SkeletonCollider(promoContainer.skeleton);
                                // The flag becomes true only after the container has been built
                                // here.
                                setSuperInitialized(promoContainer != null);
                                logMessage("Spine animation initialized " + isSuperInitialized());
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    // Gives the render thread time to run the build before the retry loop checks
                    // the flag again.
                    ScreenUtils.sleep(500);
                } else {
                    logMessage("SuperInitialization failed");
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void setSuperInitialized(boolean superInitialized) {
        PromoAnimationClient.superInitialized = superInitialized;
    }

    public static boolean isSuperInitialized(){
        return superInitialized;
    }

    public static void updateAnimation(){
        if ((isSuperInitialized() || PromoContainer.containerLoaded) && promoContainer != null) {
            try {
                // The type of the current screen serves as the promo index, and -1 means the
                // screen has no promo.
                currentPromoIndex = GameManager.currentScreen.getType();

                // On a screen without a promo, the ad is hidden and all per-promo state is
                // cleared. Storing -1 as the previous index makes draw skip, and the next screen
                // with a promo then counts as a change.
                if (currentPromoIndex == -1) {
                    previousPromoIndex = currentPromoIndex;

                    if (nativeAds.size() > 0)
                        nativeAds.get(0).hide();

                    adAnimating = false;
                    waitingForAd = false;
                    offsetX = 0;
                    offsetY = 0;
                    iconBone = null;
                    logoBone = null;
                    currentAdImage = null;
                    adClickable = false;
                    return;
                }
                // The setup below runs only when the screen type differs from the one last
                // recorded.
                if (currentPromoIndex != previousPromoIndex) {

                    if (nativeAds.size() > 0)
                        nativeAds.get(0).hide();
                    selectPromo(currentPromoIndex);

                    // The index is checked again after selectPromo, before any config field is
                    // read.
                    if (currentPromoIndex == -1) {
                        return;
                    }
                    try {

                        waitingForAd = false;
                        adAnimating = false;

                        // Plain promos just loop their default animation.
                        if (!promoConfig.isNativeAd) {
                            promoContainer.setAnimationById(promoConfig.defaultAnimation, true);
                        } else {
                            // If any list is empty there is nothing to show, so the lists are
                            // replaced together to stay aligned and the first slot is asked to
                            // load.
                            if (adImages.size() < 1 || adImageTypes.size() < 1 || nativeAds.size() < 1) {
                                adImages = new ArrayList<Bitmap>();
                                adImageTypes = new ArrayList<String>();
                                nativeAds = new ArrayList<NativeAd>();
                                AdManager.loadAd("nativeAd1");
                                return;
                            }

                            // When every list holds more than one ad, the oldest entry is dropped
                            // from each, so index 0 moves to the next downloaded ad; for example,
                            // sizes 2, 2, 2 become 1, 1, 1.
                            if (adImages.size() > 1 && adImageTypes.size() > 1 && nativeAds.size() > 1) {
                                Logger.log("<<Native ad >> will remove 0th index of all lists");
                                adImages.remove(0);
                                adImageTypes.remove(0);
                                nativeAds.remove(0);
                                Logger.log("<<Native ad >> bitmap list size = " + adImages.size());
                                Logger.log("<<Native ad >> bitmapType list size = " + adImageTypes.size());
                                Logger.log("<<Native ad >> nativeAd list size = " + nativeAds.size());
                            }
                            // Show whichever slot is loaded and start loading the other one
                            if (AdManager.isAdLoaded("nativeAd1")) {
                                Logger.log("<<Native ad >> native ad 1 download ");
                                // When both image and icon animations are configured, the type of
                                // ad 0 picks one: an icon or logo uses iconAnimation, and anything
                                // else uses imageAnimation. The chosen name is kept in
                                // currentAdImage for taps and for returning after the ad
                                // animation. Otherwise the ad animation starts at once.
                                if (promoConfig.imageAnimation != null && promoConfig.iconAnimation != null) {
                                    if (adImageTypes.get(0).equalsIgnoreCase("icon") || adImageTypes.get(0).equalsIgnoreCase("logo")) {
                                        currentAdImage = promoConfig.iconAnimation;
                                        promoContainer.setAnimationByName(currentAdImage, true);
                                    } else {
                                        currentAdImage = promoConfig.imageAnimation;
                                        promoContainer.setAnimationByName(currentAdImage, true);
                                    }
                                } else {
                                    startAdAnimation();
                                }
                                // Bones are looked up by name after the animation is set. A name
                                // that is not found leaves the bone null, which stops draw and tap
                                // handling for the ad.
                                iconBone = promoContainer.skeleton.findBone(promoConfig.iconBoneName);
                                logoBone = promoContainer.skeleton.findBone(promoConfig.logoBoneName);
                                Logger.log("<<Native ad >> downloading native ad 2");
                                AdManager.loadAd("nativeAd2");
                                AdManager.showAd("nativeAd1");
                            } else if (AdManager.isAdLoaded("nativeAd2")) {
                                Logger.log("<<Native ad >> native ad 2 donwloaded ");

                                if (promoConfig.imageAnimation != null && promoConfig.iconAnimation != null) {

                                    if (adImageTypes.get(0).equalsIgnoreCase("icon") || adImageTypes.get(0).equalsIgnoreCase("logo")) {
                                        currentAdImage = promoConfig.iconAnimation;
                                        promoContainer.setAnimationByName(currentAdImage, true);
                                    } else {
                                        currentAdImage = promoConfig.imageAnimation;
                                        promoContainer.setAnimationByName(currentAdImage, true);
                                    }
                                } else {
                                    startAdAnimation();
                                }
                                iconBone = promoContainer.skeleton.findBone(promoConfig.iconBoneName);
                                logoBone = promoContainer.skeleton.findBone(promoConfig.logoBoneName);

                                Logger.log("<<Native ad >> Re-download native ad 1 ");
                                AdManager.loadAd("nativeAd1");
                                AdManager.showAd("nativeAd2");
                            } else {
                                // No slot is ready. A load of the first slot starts only if
                                // neither slot is loading, and in both cases waitingForAd keeps
                                // the native promo from being drawn.
                                if (!AdManager.isAdLoading("nativeAd1") && !AdManager.isAdLoading("nativeAd2")) {
                                    AdManager.loadAd("nativeAd1");
                                    Logger.log("No animation Downloading ad");
                                    waitingForAd = true;
                                } else if (AdManager.isAdLoading("nativeAd1") || AdManager.isAdLoading("nativeAd2")) {
                                    waitingForAd = true;
                                }
                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        setSuperInitialized(false);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                if (promoConfig != null) {
                    // Position, scale and rotation are taken from the config on every update,
                    // except while the transition animation is current. This keeps them from
                    // overwriting the transition or the tap position set in handleAdTap.
                    if (promoConfig.transitionAnimation == null || promoContainer.animationId != PlatformService.hashString(promoConfig.transitionAnimation)) {
                        promoContainer.skeleton.setPosition(promoConfig.positionX, promoConfig.positionY);
                        promoContainer.skeleton.getRootBone().setScale(promoConfig.scaleX, promoConfig.scaleY);
                        promoContainer.skeleton.getRootBone().setRotation(promoConfig.rotation);
                    }
                    // When the delay timer reports it is done and is still running, it is stopped,
                    // the promo returns to its default animation and the native ad is hidden.
                    if (adDelayTimer != null){
                        if (adDelayTimer.update()){
                            if (adDelayTimer.isRunning()){
                                adDelayTimer.stop();
                                promoContainer.setAnimationById(promoConfig.defaultAnimation, true);

                                nativeAds.get(0).hide();
                                adAnimating = false;
                            }
                        }
                    }

                    if (iconBone != null){
                        // The icon bone's offset from the skeleton origin, plus the configured
                        // position, scaled to device pixels. For example, a bone 30 units right of
                        // the origin, positionX 100 and scaleX 2 give offsetX 260. Without an icon
                        // bone, the last offsets are reused.
                        offsetX = ((iconBone.getWorldX() - promoContainer.skeleton.getX()) + promoConfig.positionX) * scaleX;
                        offsetY = ((iconBone.getWorldY() - promoContainer.skeleton.getY()) + promoConfig.positionY) * scaleY;
                    }
                    updateAdPosition(offsetX, offsetY);
                    promoContainer.update();
                    hitTester.refresh();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public static void draw(PolygonSpriteBatch ex){

        if (!com.taltavik.AdventureIsland.GameManager.adsUnavailable){
            try {
                // The promo advances here, once per draw call.
                updateAnimation();
                // A previousPromoIndex of -1 means the current screen has no promo.
                if ((isSuperInitialized() || PromoContainer.containerLoaded) && promoConfig != null && previousPromoIndex != -1 && promoContainer != null) {
                    if (promoConfig.isNativeAd) {
                        // A native promo is drawn only once a logo bone exists and no ad is
                        // pending. Drawing sets adClickable, so taps reach the ad only after it
                        // has been drawn.
                        if (logoBone != null && !waitingForAd ) {
                            SpineAnimation.draw(ex, promoContainer.skeleton);

                            adClickable = true;
                                // The ad image is sized from the config and drawn centred on the
                                // logo bone, in the same bone-offset-plus-position space as the
                                // native view, rotated by the bone's parent rotation minus
                                // rotationOffset. It is left out while the native view is
                                // animating. If adImages is empty, get(0) throws and the catch
                                // below ends that frame's draw.
                                adImages.get(0).sprite.setSize(promoConfig.imageWidth, promoConfig.imageHeight);
                                if (!adAnimating){
                                    Bitmap.drawBitmapScaled(ex, adImages.get(0),
                                            (int) (((logoBone.getWorldX() - promoContainer.skeleton.getX()) + promoConfig.positionX) - adImages.get(0).getWidth() / 2),
                                            (int) (((logoBone.getWorldY() - promoContainer.skeleton.getY()) + promoConfig.positionY) - adImages.get(0).getHeight() / 2),
                                            adImages.get(0).getWidth() / 2,
                                            adImages.get(0).getHeight() / 2,
                                            logoBone.getParent().getRotation() - promoConfig.rotationOffset, logoBone.getScaleX(), logoBone.getScaleY());
                                }
                        } else {
                            adClickable = false;
                        }
                    } else {
                        SpineAnimation.draw(ex, promoContainer.skeleton);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * The native view is moved on the UI thread, and only while the ad animation runs with an icon
     * bone.
     */
    private static void updateAdPosition(final float posX, final float posY){
        if (adAnimating && iconBone != null){
            ScreenUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (nativeAds.size() > 0 && nativeAds.get(0) != null)
                        nativeAds.get(0).setPosition(posX, posY);
                }
            });
        }
    }

    /**
     * When the ad animation is current and adDuration is non-zero, the promo returns to the ad
     * image animation chosen in updateAnimation, or to the icon animation if none was chosen, and
     * the native view is hidden. When the transition animation is current, the ad animation
     * starts, so a transition started by a tap leads into the ad.
     */
    @Override
    public void onEvent(int trackIndex) {
        if (promoContainer.animationId == PlatformService.hashString(promoConfig.adAnimation)) {
            if (promoConfig.adDuration != 0) {
                if (currentAdImage != null) {
                    promoContainer.setAnimationByName(currentAdImage, true);
                } else {
                    promoContainer.setAnimationByName(promoConfig.iconAnimation, true);
                }
                nativeAds.get(0).hide();
                adAnimating = false;
            }
        }
        if (promoConfig.transitionAnimation != null){
            if (promoContainer.animationId == PlatformService.hashString(promoConfig.transitionAnimation)) {
                startAdAnimation();
            }
        }
    }

    /**
     * With adDelay non-zero, the ad animation plays and a timer of that length ends it in
     * updateAnimation. With only adDuration non-zero, it plays until onEvent ends it. With both
     * zero, the animation is left as it is and only the native view is shown.
     */
    private static void startAdAnimation(){

        if (promoConfig.adDelay != 0) {
            promoContainer.setAnimationByName(promoConfig.adAnimation, true);
            iconBone = promoContainer.skeleton.findBone(promoConfig.iconBoneName);
            adDelayTimer = new FrameTimer(promoConfig.adDelay);
            adDelayTimer.start();
        } else if (promoConfig.adDuration != 0){
            promoContainer.setAnimationByName(promoConfig.adAnimation, true);
            iconBone = promoContainer.skeleton.findBone(promoConfig.iconBoneName);
        }


        // The native view is shown on the UI thread at the icon bone, sized from the config in
        // device pixels, with height passed before width. If the ad, bone or config is missing,
        // the ad is marked unclickable and pending instead.
        ScreenUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeAds != null && nativeAds.size() > 0 && nativeAds.get(0) != null && iconBone != null && promoConfig != null) {
                    nativeAds.get(0).show(promoConfig.adHeight * scaleY, promoConfig.adWidth * scaleX, ((iconBone.getWorldX() - promoContainer.skeleton.getX()) + promoConfig.positionX) * scaleX, ((iconBone.getWorldY() - promoContainer.skeleton.getY()) + promoConfig.positionY) * scaleY);
                } else {
                    adClickable = false;
                    waitingForAd = true;
                }
            }
        });
        // Set at once, before the UI-thread runnable runs, so draw stops painting the ad bitmap
        // straight away.
        adAnimating = true;

        // The slot name is built from the config index; for example, nativeAdIndex 2 gives
        // nativeAd2.
        AdManager.showAd("nativeAd"+promoConfig.nativeAdIndex);
    }

    /**
     * Named Spine events map to a JSON array of actions in animationEvents. change_animation is
     * applied here on the calling thread, sound actions are dropped until the game has started,
     * and each other action runs on its own new thread through ActionExecutor. A name with no
     * entry gives a null array, and the resulting exception is caught and printed.
     */
    @Override
    public void onEvent(int trackIndex, float time, String name) {
        logMessage("Animation Event : "+name);
        try {

            JSONArray events = animationEvents.get(name);
            for (int i = 0; i < events.length(); i++) {


                final JSONObject j = events.getJSONObject(i);
                String eventType = j.getString("type");
                if (eventType.equals("change_animation")){
                    playAnimationFromJson(j);
                } else if (!eventType.equals("sound") || com.taltavik.AdventureIsland.GameManager.gameStarted) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ActionExecutor.execute(j, false);
                        }
                    }).start();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Switches to the looping animation named under the action's animation key; if the key is
     * missing, a JSONException goes to the caller.
     */
    public static void playAnimationFromJson(JSONObject j) throws JSONException {
        String animationName = j.getString("animation");
        promoContainer.setAnimationByName(animationName, true);
    }

    /**
     * Returns true when the tap hits the promo skeleton and is handled. A native promo needs its
     * icon bone and a drawn ad, plays the click sound and goes to handleAdTap; a plain promo calls
     * onPromoClicked. Every other case returns false.
     */
    public static boolean handleClick(int x, int y){
        if ((isSuperInitialized() || PromoContainer.containerLoaded) && currentPromoIndex != -1 && promoConfig != null) {
            if (hitTester != null) {
                if (hitTester.hitTest(x, y)) {
                    if (promoConfig.isNativeAd && iconBone != null && adClickable) {
                        com.taltavik.AdventureIsland.GameManager.playClickSound();
                        handleAdTap(x, y);
                        return true;
                    } else if (!promoConfig.isNativeAd) {
                        logMessage("Promo anim clicked");
                            onPromoClicked();
                        return true;
                    }
                }
            }

        }
        return false;
    }

    private static void handleAdTap(float x, float y){

        // While the ad image animation is showing, a tap plays the transition once if one is
        // configured, and otherwise starts the ad animation directly. If the root bone sits away
        // from the skeleton origin, the skeleton moves to the tap point, and updateAnimation
        // leaves that position alone while the transition plays.
        if (currentAdImage != null && promoContainer.animationId == PlatformService.hashString(currentAdImage)){

            if (promoConfig.transitionAnimation != null) {
                promoContainer.setAnimationByNameCount(promoConfig.transitionAnimation, 1);
                if (promoContainer.skeleton.getRootBone().getWorldX() - promoContainer.skeleton.getX() != 0) {
                    promoContainer.skeleton.setPosition(x, y);
                }
            } else {
                startAdAnimation();
            }
        } else if (promoContainer.animationId == PlatformService.hashString(promoConfig.adAnimation)){
            if (promoConfig.imageAnimation != null && promoConfig.iconAnimation != null) {
                promoContainer.setAnimationByName(promoConfig.iconAnimation, true);
                nativeAds.get(0).hide();
                adAnimating = false;
            } else {
                if (hitTester != null && hitTester.getHitboxNameAt(x, y).contains("boundingbox2")) {
                    waitingForAd = true;
                    nativeAds.get(0).hide();
                }
            }
        }
    }

    public static void logMessage(String message){
        Logger.log("PromoAnimationClient >>> "+ message);
    }
    /**
     * Clears both flags and makes one build attempt from the calling thread, without the retry
     * loop that initialize uses.
     */
    @Override
    public void reinitialize() {
        superInitialized = false;
        superInitComplete = false;
        initSpineAnimation();
    }

    /**
     * Appends the ad object and its image type at once and uses the first image present among
     * icon, logo and image, in that order. File images load later on the render thread, so until
     * then adImages can be shorter than the other two lists.
     */
    public static void onNativeAdDownloaded(final EventParams params) {
        logMessage("native ad download Event called");
        for (Object key : params.keys()) {
            if (params.get(key) != null) {
            }
        }
        nativeAds.add((NativeAd) params.get("AdClass"));
        logMessage("<<Native ad >> AD name" + params.get("headline"));

        if (params.get("icon") != null) {
            adImageTypes.add("icon");
            loadAdImage((File) params.get("icon"));
        } else if (params.get("logo") != null) {
            adImageTypes.add("logo");
            loadAdImage((File) params.get("logo"));
        } else if (params.get("image") != null) {
            adImageTypes.add("image");
            loadAdImage((File) params.get("image"));
        } else {
            // No image in the ad: fall back to the bundled logo
            adImageTypes.add("image");
            // This fallback bitmap is added before the method returns, unlike the posted file
            // loads.
            adImage = new Bitmap();
            adImage.texture = new Texture("images/company_logo.png");
            adImage.sprite = new Sprite(adImage.texture, 0, 0, adImage.texture.getWidth(), adImage.texture.getHeight());
            // Flipped vertically, the same as in loadAdImage, so both kinds of ad image are drawn
            // the same way up.
            adImage.sprite.flip(false, true);
            adImages.add(adImage);
        }
    }

    /**
     * Posted to the render thread because a libGDX Texture needs the GL context. The shared
     * adImage field is reassigned on each load, while the list keeps its own reference to each
     * bitmap.
     */
    private static void loadAdImage(final File file){
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                adImage = new Bitmap();
                adImage.texture = new Texture(new FileHandle(file));
                adImage.sprite = new Sprite(adImage.texture, 0, 0, adImage.texture.getWidth(), adImage.texture.getHeight());
                adImage.sprite.flip(false, true);
                adImage.setLinearFilter();
                adImages.add(adImage);
            }
        });
    }

    /**
     * Hides ad 0 and marks the ad pending, which stops draw from painting the native promo.
     */
    public static void stopAdAnimation() {
        nativeAds.get(0).hide();
        waitingForAd = true;
    }
}
