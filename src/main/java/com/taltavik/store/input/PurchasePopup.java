/*
 * Confirmation popup for buying one store item. create loads the shared skeleton assets, centres
 * the skeleton, starts the entry animation and builds the dialog text, and the other factories
 * replace or add text. Buy and cancel taps play press animations whose events reach onPress, which
 * either offers flowers or calls StoreManager.buyItem and exits. Each frame the item's unlock and
 * purchase status is polled. applyPurchase grants the item, plays a sound, logs analytics,
 * refreshes the owner and closes the overlay.
 */
package com.taltavik.store.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.AdventureIsland.GameManager;
import com.taltavik.AdventureIsland.MainMenuScreen;
import com.taltavik.AdventureIsland.Player;
import com.taltavik.AdventureIsland.PlayerProgress;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.AdventureIsland.Wallet;
import com.taltavik.bridge.AnalyticsBridge;
import com.taltavik.engine.SkeletonCollider;
import com.taltavik.engine.Vector32;
import com.taltavik.engine.WrappedText;
import com.taltavik.store.StoreScreen;
import com.taltavik.store.StoreScreen2;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SpineAnimation;
import com.taltavik.platform.Storage;

public class PurchasePopup extends AbstractPopup {
    /**
     * Built once by initButtonActions and shared by every popup. The first entry switches the
     * store to pageSix and the second is null.
     */
    private static Runnable[]buttonActions;

    public static TextureAtlas skeletonAtlas;
    public static SkeletonData skeletonData;

    public static final int buyPressId = PlatformService.hashString("buyPress");
    public static final int cancelPressId = PlatformService.hashString("cancelPress");

    // counts down each frame before the dialog text is drawn
    private int fadeTimer = 100;
    /**
     * Main dialog text. It is set to null whenever the overlay is closed from this class, which
     * makes drawContent skip all text.
     */
    private WrappedText confirmDialog;

    /**
     * Optional second text block drawn below the main one; only the createWithDialog factories set
     * it.
     */
    private WrappedText secondDialog;

    private Bone bone;

    /**
     * Reused for every text position in drawContent, so drawing creates no new vector per frame.
     */
    private Vector32 position;

    protected PurchasePopup(int itemId,StoreScreen owner){
        super(itemId,owner);
    }

    /**
     * Assets are reloaded into the static fields on every call, while button actions are built
     * only on the first call. The skeleton sits at (400, 240), the centre of the 800 by 480 area
     * that drawContent dims, and setState(0) starts the non-looping entry animation.
     */
    public static PurchasePopup create(int itemId, StoreScreen owner){
        PurchasePopup popup= new PurchasePopup(itemId,owner);
        loadAssets();
        initButtonActions();
        popup.screen = new SpineAnimation(popup, skeletonAtlas,skeletonData);
        popup.screen.skeleton.setPosition(400.0f,240.0f);
        popup.hitBoxes = new SkeletonCollider(popup.screen.skeleton);
        popup.setState(0);

        // Default text in a 400 by 100 box; both factories below replace it with the caller's
        // text.
        popup.confirmDialog=new WrappedText(StoreScreen2.storeFont,400,100,"\nAre you sure?",1f);

        popup.confirmDialog.setAlignX(1);
        popup.confirmDialog.setAlignY(1);

        // The dialog text follows this bone's scale while the popup is not idling, so it tracks
        // the entry and exit motion.
        popup.bone=popup.screen.skeleton.findBone("bone");

        popup.position=new Vector32();

        return popup;
    }
    /**
     * The confirm object is used as passed, so setting width 400 and height 160 and re-wrapping
     * changes the caller's object too. The other text goes through copy() first, then wraps at
     * width 300 and draws at font scale 0.7.
     */
    public static PurchasePopup createWithDialog(int itemId,StoreScreen owner,WrappedText confirm,WrappedText other){
            PurchasePopup popup= create(itemId,owner);
            popup.confirmDialog=confirm;
            popup.confirmDialog.width=400;
            popup.confirmDialog.height=160;
            popup.confirmDialog.wrap();

            popup.confirmDialog.setAlignX(1);
            popup.confirmDialog.setAlignY(1);

            popup.secondDialog=other.copy();
            popup.secondDialog.width=300;
            popup.secondDialog.wrap();
            popup.secondDialog.fontScale=0.7f;

            return popup;
    }
    /**
     * Same as createWithDialog but with caller-chosen font scales. firstScale is set on the main
     * text after it has been wrapped, and secondScale on the second text after its wrap.
     */
    public static PurchasePopup createWithDialogScaled(int itemId,StoreScreen owner,WrappedText confirm,WrappedText other,float firstScale,float secondScale){
        PurchasePopup popup= create(itemId,owner);
        popup.confirmDialog=confirm;
        popup.confirmDialog.width=400;
        popup.confirmDialog.height=160;
        popup.confirmDialog.wrap();

        popup.confirmDialog.setAlignX(1);
        popup.confirmDialog.setAlignY(1);

        popup.secondDialog=other.copy();
        popup.secondDialog.width=300;
        popup.secondDialog.wrap();
        popup.secondDialog.fontScale=secondScale;

        popup.confirmDialog.fontScale=firstScale;

        return popup;
    }

    /**
     * The results go into static fields, so every popup built afterwards shares this atlas and
     * skeleton data. The JSON scale of 1.2 enlarges bone positions and attachment sizes as the
     * data is read.
     */
    public static void loadAssets() {
        skeletonAtlas = Bitmap.loadAtlas("images/storeScreen/popUps/skeleton"+".atlas");
        SkeletonJson skeletonJson = new SkeletonJson(skeletonAtlas);
        skeletonJson.setScale(1.2f);
        skeletonData = skeletonJson.readSkeletonData(Gdx.files.internal("images/storeScreen/popUps/skeleton"+".json"));
    }

    public static void initButtonActions(){
        if (buttonActions == null){
            buttonActions = new Runnable[]{
                    new Runnable() {
                        @Override
                        public void run() {
                            StoreScreen2.setCurrentPage(StoreScreen2.pageSix);
                        }
                    },
                    null
            };
        }
    }

    @Override
    protected void drawContent(PolygonSpriteBatch spriteBatch) {
        // fadeTimer drops by 16 per call from 100: 84, 68, 52, 36, 20, 4, -12. The screen is
        // dimmed from the fifth call, when the timer is 36. The dialog text first appears on the
        // eighth call, at -12, after which the timer stops changing.
        if (fadeTimer < 50) {
            Bitmap.drawColorRect(spriteBatch, 0, 0, 800, 480, 0x00, 0x00, 0x00, 150);
        }
        // Drawn after the dim rectangle, so the popup art sits above it.
        SpineAnimation.draw(spriteBatch, screen.skeleton);
        if (fadeTimer < 0) {
            if (confirmDialog != null) {
                // Centres the text on x = 400; a 400-wide dialog starts at x = 0.
                position.x = 400 - confirmDialog.width / 2;
                position.y = 100;

                // During idle, scale keeps the last bone scale, so the text stays still instead of
                // following the idle loop.
                if (screen.animationId!=stateIds[1]) {
                    confirmDialog.scale = bone.getScaleX();
                    if(secondDialog!=null){
                        secondDialog.scale = bone.getScaleX();
                    }
                }
                confirmDialog.draw(spriteBatch, position.x, position.y);

                if (secondDialog!=null){
                    position.x = 400 - secondDialog.width / 2;
                    position.y = 140;
                    // The second text is lowered by 60% of the main dialog height. With height 160
                    // it is drawn at y = 140 + 96 = 236, and at x = 250 for the 300-wide block.
                    secondDialog.draw(spriteBatch, position.x, position.y+(confirmDialog.height*0.6f));
                }
            }
        }else {
            fadeTimer -= 16;
        }
    }

    /**
     * Runs after AbstractPopup.update has already advanced the animation and hit boxes, and
     * advances both once more after the status poll.
     */
    @Override
    protected void updateLogic() {
        handlePurchaseState();
        screen.update();
        hitBoxes.refresh();
    }

    /**
     * Called every frame. Unlock state 1 or 2 applies the purchase and closes the popup at once.
     * Otherwise only purchase status 2 acts. It shows a message chosen by a second status read:
     * for status 2, item state 0 gives the already-purchased text and any other value the
     * maximum-level text. It then closes the overlay. Any other status leaves the popup open.
     */
    private void handlePurchaseState(){
        int unlockState = StoreManager.getUnlockState(itemId);
        switch (unlockState){
            case 1:
            case 2:
                applyPurchase(itemId);
                StoreScreen2.setOverlay(null);
                confirmDialog = null;
                break;
            default:
                final int purchaseStatus = StoreManager.getPurchaseStatus(itemId);
                switch (purchaseStatus){
                    case 2:
                    {
                        switch (StoreManager.getPurchaseStatus(itemId)) {
                            case 0:
                            case 1:
                                // The platform message call runs on a new thread, off the thread
                                // that runs updateLogic.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlatformService.purchaseItem("Hurray!!!", "You have already purchased this item.");
                                    }
                                }).start();
                                break;
                            case 2:
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (StoreManager.getItemState(itemId) == 0){
                                            PlatformService.purchaseItem("Hurray!!!", "You have already purchased this item.");
                                        }else {
                                            PlatformService.purchaseItem("Hurray!!!", "You have upgraded this item to maximum level.");
                                        }
                                    }
                                }).start();
                                break;
                            default:
                                break;
                        }
                        StoreScreen2.setOverlay(null);
                        confirmDialog = null;
                        break;
                    }
                }
        }
    }

    @Override
    protected void onPointerDown(int type, int x, int y) {

    }

    @Override
    protected void onPointerUp(int type, int x, int y) {
        // The name of the hit box under the release point picks the button. Only a press animation
        // starts here. onPress acts later, when an event with the same hashed id arrives through
        // onEvent.
        String box = hitBoxes.getHitboxNameAt(x, y);
        Log2.info("bounding box " + box);
        if ("buybox".equals(box)) {
            screen.setAnimationById(buyPressId, false);
        } else if ("cancelbox".equals(box)) {
            screen.setAnimationById(cancelPressId, false);
            GameManager.playClickSound();
        }
    }

    @Override
    protected void onPointerDragged(int slideStartX, int x, int y) {

    }

    /**
     * Purchase status 1 is the not-enough-flowers case. If ads are not blocked it shows alert 7
     * offering flowers, otherwise a plain message, and in both cases it closes the overlay without
     * an exit animation. Any other status hands the item to StoreManager.buyItem with this popup
     * and plays the exit animation, whose event later clears the overlay. Cancel only plays the
     * exit animation.
     */
    @Override
    public void onPress(int id) {
        if (id==buyPressId){
            final int purchaseStatus = StoreManager.getPurchaseStatus(itemId);
            if (purchaseStatus==1){
                if(!GameManager.adsBlocked) {
                    PlatformService.showAlert(7, "Sorry", "You don't have enough flowers to buy this item. Would you like to buy flowers?", new String[]{"Yes", "No"});
                } else{
                    PlatformService.purchaseItem("Not enough flowers!", "Sorry you don't have sufficient flowers! ");
                }
                StoreScreen2.setOverlay(null);
            }else{
                StoreManager.buyItem(itemId, this);
                setState(2);
            }
        } else if (id == cancelPressId) {
            setState(2);
        }
    }

    @Override
    public void handleMessage(int msgCode, float x, String message) {

    }

    /**
     * Command 1 applies the purchase for this popup's item; any other id is ignored.
     */
    @Override
    public void onCommand(int id) {
        switch (id){
            case 1:
                applyPurchase(itemId);
                break;
            default:
                break;
        }

    }

    /**
     * Grants the item by id and then runs the same tail for every id: sound, analytics, owner
     * refresh and overlay close. Ids not listed grant nothing but still run that tail with an
     * empty product name. Character ids 1 to 5 also start the store's flying animation when the
     * character page is showing, before the skin is saved.
     */
    private void applyPurchase(int itemNeedToPurchase)
    {
        String productName = "";
        switch (itemNeedToPurchase)
        {

            case 1:
                if(StoreScreen2.isCharacterPage) {
                    GameManager.playClickSound();
                    StoreScreen2.instance.flyingOne = true;
                    StoreScreen2.transitionActive = true;
                    StoreScreen2.playFlyingAnimation();
                }
                Wallet.saveSkin(Player.Skin.CHAR1);
                break;
            case 2:
                if(StoreScreen2.isCharacterPage){
                    GameManager.playClickSound();
                    StoreScreen2.instance.flyingTwo=true;
                    StoreScreen2.transitionActive=true;
                    StoreScreen2.playFlyingAnimation();
                }
                Wallet.saveSkin(Player.Skin.CHAR2);
                break;
            case 3:

                if(StoreScreen2.isCharacterPage){
                    GameManager.playClickSound();
                    StoreScreen2.instance.flyingThree=true;
                    StoreScreen2.transitionActive=true;
                    StoreScreen2.playFlyingAnimation();
                }
                Wallet.saveSkin(Player.Skin.CHAR3);
                break;
            case 4:
                if(StoreScreen2.isCharacterPage){
                    GameManager.playClickSound();
                    StoreScreen2.instance.flyingFour=true;
                    StoreScreen2.transitionActive=true;
                    StoreScreen2.playFlyingAnimation();
                }
                Wallet.saveSkin(Player.Skin.CHAR4);
                break;
            case 5:
                if(StoreScreen2.isCharacterPage){
                    GameManager.playClickSound();
                    StoreScreen2.instance.flyingFive=true;
                    StoreScreen2.transitionActive=true;
                    StoreScreen2.playFlyingAnimation();
                }
                Wallet.saveSkin(Player.Skin.CHAR5);
                break;

            case 6:
                productName = "MAGNET_UPGRADE";
                grantMagnet(); break;
            case 16:
                productName = "DOUBLE_FRUITS";
                grantDoubleFruits(); break;
            case 17:
                productName = "ONE_UP";
                 grantOneUp(); break;
            case 18:
                productName = "TWO_UP";
                 grantTwoUp(); break;
            case 19:
                productName = "FIVE_UP";
                 grantFiveUp(); break;
            case 20:
                productName = "STONE";
                noOp(); break;

            case 201:
                productName = "REMOVE_ADS";
                removeAds(); break;
            case 202:
                productName = "FLOWERPACK_1";
                // Flower packs credit their amount through applyItem and also remove ads; for
                // example, id 204 credits 7000.
                StoreManager.applyItem(2000); removeAds(); break;

            case 203:
                productName = "FLOWERPACK_2";
                StoreManager.applyItem(3500); removeAds(); break;


            case 204:
                productName = "FLOWERPACK_3";
                StoreManager.applyItem(7000); removeAds(); break;

            case 205:
                productName = "FLOWERPACK_4";
                StoreManager.applyItem(20000); removeAds(); break;

            case 206:
                Log2.info("/*//** showAd fulfill");
                GameManager.showVideoAd(null, false);
                productName = "WATCH_AD from Store";
                break;
            case 207:
                Log2.info("COMBO pack...");
                grantComboPack(itemNeedToPurchase);
                removeAds();
                productName = "COMBO_PACK_1";
                break;
            case 208:
                Log2.info("COMBO pack...");
                grantComboPack(itemNeedToPurchase);
                removeAds();
                productName = "COMBO_PACK_2";
                break;
            case 209:
                Log2.info("COMBO pack...");
                grantComboPack(itemNeedToPurchase);
                removeAds();
                productName = "COMBO_PACK_3";
                break;
            case 210:
                productName = "FLOWERPACK_5";
                StoreManager.applyItem(50000); removeAds(); break;
            case 211:
                productName = "FLOWERPACK_6";
                StoreManager.applyItem(100000); removeAds(); break;
            case 212:
                productName = "FLOWERPACK_7";
                StoreManager.applyItem(200000); removeAds(); break;
            case 213:
                productName = "FLOWERPACK_8";
                StoreManager.applyItem(200000); removeAds(); break;

            case 214:
                productName = "Green Dino Health";
                PlayerProgress.incrementCounterS();
                break;
            case 215:
                productName = "Green Dino Damage";
                PlayerProgress.incrementCounterV();
                break;
            case 216:
                productName = "pink Dino Damage";
                PlayerProgress.incrementCounterW();
                break;
            case 217:
                productName = "pink Dino health";
                PlayerProgress.incrementCounterT();
                break;
            case 34:
                productName = "kill with single jump";
                PlayerProgress.setHealthFlag(true);
                break;
            case 35:
                productName = "tripple jump";
                PlayerProgress.setImmuneFlag(true);
                break;
            case 25:
                productName = "HALF_STORE_PRICES";
                // priceMultiplier is a static field, so this one assignment applies to the
                // StoreItem class as a whole, not to a single item.
                StoreManager.StoreItem.priceMultiplier = 0.5f;
                break;

            case 12:productName = "unlimited life";PlayerProgress.setEnabledFlag(true);
                break;
            case 37:
                productName = "checkpoint 1";
                PlayerProgress.addToCounter(1);
                break;
            case 38:
                productName = "checkpoint 3";
                PlayerProgress.addToCounter(3);
                break;
            case 39:
                productName = "checkpoint 5";
                PlayerProgress.addToCounter(5);
                break;

            case 218:
                productName = "Air Resistance";
                PlayerProgress.saveAirResistance();
                break;

            case 40:
                productName = "";
                // Id 40 has no grant of its own. The item's upgrade() call is the whole effect,
                // and the product name stays empty.
                StoreManager.getItem(itemNeedToPurchase).upgrade();
                break;

            case 33:
                productName = "HEALTH_UPGRADE";
                grantHealth();
                break;
            case 8:
                productName = "Air Resistance";
                PlayerProgress.saveHealthValue();
                break;


            case 9:
                productName = "CHECKPOINT_HEALTH_UPGRADE";
                grantCheckpointHealth();
                break;
            case 10:
                productName = "CHECKPOINT_INVISIBLITY";
                grantInvisibility();
                break;
            case 219:
                productName = "boss Rush";
                 MainMenuScreen.unlockBossRush();
                break;

        }

        // Id 206 skips the sound. For other ids the sound plays only when it is loaded and a game
        // has started. Any exception is printed so the rest of the fulfilment still runs.
        if (itemNeedToPurchase == 206){
            Log2.info("/*//**  Dont play sound");
        }else {
            try {
                if (StoreScreen2.extraLifeSound != null && GameManager.gameStarted) {
                    StoreScreen2.extraLifeSound.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The analytics payload holds the stored launch count, the product name and the current
        // fruit count as a string. Any failure is logged and ignored.
        if(!productName .equalsIgnoreCase("CHAR1")) {
            try {
                PackageMap<String, Object> parameter = new PackageMap<String, Object>();
                parameter.put("launchCount", Storage.getValue("launchCount"));
                parameter.put("purchasedProduct", productName);
                parameter.put("fruits Remaining", ""+ Wallet.getFruitCount());
                AnalyticsBridge.trackEvent("productPurchased", parameter, false);
            } catch (Exception e) {
                Log2.info("Error logging event fullFill purchase");
            }
        }

        // The owner may be null; when it is present it is refreshed after the grant.
        if (owner!=null) {
            owner.refresh();
        }

        // Closing here also covers calls from handlePurchaseState and onCommand. Nulling
        // confirmDialog stops drawContent from drawing any text.
        StoreScreen2.setOverlay(null);
        confirmDialog=null;
    }

    private void grantCheckpointHealth() {
        PlayerProgress.setHealthPurchasedOnCheckpoint();
    }

    /**
     * Writes ADS_REMOVED = TRUE to storage and sets the in-memory flag, so both the saved setting
     * and the running game change.
     */
    public static void removeAds(){
        Log2.log("Removing ads...", (short) 1);
        Storage.saveValue("ADS_REMOVED", "TRUE");
        GameManager.adsUnavailable = true;
        Log2.log("Removing ads..." + GameManager.adsUnavailable, (short) 1);
    }

    private static void grantOneUp(){
        PlayerProgress.addLives(1);
    }
    private static void grantTwoUp(){
        PlayerProgress.addLives(2);
    }
    private static void grantFiveUp(){
        PlayerProgress.addLives(5);
    }
    private static void grantMagnet(){

        PlayerProgress.saveHealthCap();
    }
    private static void noOp(){

    }
    private static void grantInvisibility(){
        PlayerProgress.saveImmuneTime();
    }

    private static void grantHealth(){
        PlayerProgress.incrementHealth();
    }
    private static void grantDoubleFruits(){
        PlayerProgress.markTutorialShown();
    }
    /**
     * idCosts maps a combo id to an int array. Element 0 is the fruit amount added to the wallet,
     * and each later element is an item id that is upgraded and then granted by the switch. For
     * {500, 17, 3}: 500 fruits are added, item 17 is upgraded and adds one life, and item 3 is
     * upgraded and saves skin CHAR3. Ids missing from the switch get only the upgrade.
     */
    private void grantComboPack(int itemNeedToPurchase){
        Log2.info("ITEM ID:"+StoreManager.ComboPackRegistry.idCosts.get(itemNeedToPurchase));
        // first entry is the fruit amount, the rest are item ids
        int []packItems=StoreManager.ComboPackRegistry.idCosts.get(itemNeedToPurchase);
        Wallet.addFruits(packItems[0]);
        for (int i=1;i<=packItems.length-1;i++){
            StoreManager.getItem(packItems[i]).upgrade();
            switch (packItems[i]){
                case 1:
                    Wallet.saveSkin(Player.Skin.CHAR1);
                    break;
                case 2:
                    Wallet.saveSkin(Player.Skin.CHAR2);
                    break;
                case 3:
                    Wallet.saveSkin(Player.Skin.CHAR3);
                    break;
                case 4:
                    Wallet.saveSkin(Player.Skin.CHAR4);
                    break;
                case 5:
                    Wallet.saveSkin(Player.Skin.CHAR5);
                    break;
                case 214:
                    PlayerProgress.incrementCounterS();
                    break;
                case 215:
                    PlayerProgress.incrementCounterV();
                    break;
                case 216:
                    PlayerProgress.incrementCounterW();
                    break;
                case 217:
                    PlayerProgress.incrementCounterT();
                    break;
                case 34:
                    PlayerProgress.setHealthFlag(true);
                    break;
                case 35:
                    PlayerProgress.setImmuneFlag(true);
                    break;
                case 25:
                    StoreManager.StoreItem.priceMultiplier = 0.5f;
                    break;

                case 206:
                    Log2.info("/*//** showAd fulfill");
                    GameManager.showVideoAd(null, false);
                    break;
                case 12:PlayerProgress.setEnabledFlag(true);
                    break;
                case 37:
                    PlayerProgress.addToCounter(1);
                    break;
                case 38:
                    PlayerProgress.addToCounter(3);
                    break;
                case 39:
                    PlayerProgress.addToCounter(5);
                    break;
                case 16:
                    grantDoubleFruits();
                    break;
                case 17:
                    grantOneUp();
                    break;
                case 18:
                    grantTwoUp();
                    break;
                case 19:
                    grantFiveUp();
                    break;
                case 20:
                    noOp();
                    break;
                case 218:
                    PlayerProgress.saveAirResistance();
                    break;
                case 219:
                    MainMenuScreen.unlockBossRush();
                    break;
            }
        }
    }
}
