/*
 * Starts a store purchase on a background thread and routes the outcome into the game. purchase
 * hands the product id and unit to the extension library's purchaseProduct, then reads the
 * library's response code. A returned purchase with the requested id goes to
 * StoreManager.onPurchaseSuccess. Code 103 consumes the earlier purchase, or removes ads, and then
 * grants the product anyway. Code 105 shows a failure message. The static fields keep the last
 * result for other code, isAdsRemoved reads a stored flag, and getResponseCodeName names the
 * library's code for logging.
 */
package com.taltavik.platform;

import com.taltavik.AdventureIsland.GameConstants;
import com.taltavik.AdventureIsland.SoundManager;
import com.taltavik.AdventureIsland.StoreManager;
import com.taltavik.riextensions.admanager.AdManager;
import com.taltavik.riextensions.iap.IapProduct;
import com.taltavik.riextensions.iap.PurchaseInfo;
import com.taltavik.riextensions.utilities.Logger;
import com.taltavik.store.ads.AdsRemover;

public class IapManager {

    /**
     * Last code read from the library by a purchase thread; it stays 0 until the first attempt
     * finishes.
     */
    public static int responseCode = 0;
    /**
     * Set to true only by the 103 and 105 branches; this class never sets it back to false.
     */
    public static boolean purchaseHandled = false;
    /**
     * PurchaseInfo from the latest purchaseProduct call, possibly null; if that call throws, the
     * value from an earlier attempt stays in place.
     */
    public static PurchaseInfo iapResponse;

    /**
     * Returns at once. The result arrives later on a new thread and is reported through
     * StoreManager, PlatformService messages and the static fields; unit is passed to the library
     * unchanged.
     */
    public static void purchase(final String productId, final String unit) {
        Log2.log("IAP request made : " + productId, (short) 1);
        try {

            // purchaseProduct waits for the store's answer, so it runs off the caller's thread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        iapResponse = com.taltavik.riextensions.iap.IapManager.purchaseProduct(productId, unit);

                    } catch (Exception e) {
                        // After an exception a failure message is shown, but execution carries on
                        // past the catch, so a 103 or 105 code still reaches its branch below.
                        e.printStackTrace();
                        PlatformService.purchaseItem("Adventure Story", "Failed to complete your request.");
                        Thread.currentThread().interrupt();
                    }
                    // The code is read whether purchaseProduct returned or threw.
                    responseCode = com.taltavik.riextensions.iap.IapManager.getResponseCode();
                    Log2.info("RESPONSE CODEEEEEEEEEE " + responseCode);
                    Log2.log("IAPManager 28 : " + getResponseCodeName(), (short) 1);
                    // Success is decided by the returned purchase carrying the requested id, not
                    // by the response code.
                    if (iapResponse != null && iapResponse.productId.equals(productId)) {

                        Log2.log("IAPManager Success for " + productId + " response code " + getResponseCodeName() + "  IAP Response " + responseCode, (short) 1);
                        String pId = productId;
                        if (productId == "quick_flower_pack")
                            pId = "flower_pack_1";

                        StoreManager.onPurchaseSuccess(pId, iapResponse);
                        if (SoundManager.sounds != null) {
                            SoundManager.playSound(GameConstants.BACKGROUND_MUSIC);
                        }
                    }
                    else if (responseCode == 103) {
                        // 103 (RESPONSE_NOT_CONSUMED) means the store still holds an earlier
                        // purchase of this product. For consumables, its pending purchases are
                        // consumed so the product can be bought again. For remove_ads, ads are
                        // turned off directly.
                        PlatformService.purchaseItem("Adventure Story", "You have already purchased this product.");
                        purchaseHandled = true;
                        try {
                            if (!productId.equalsIgnoreCase("remove_ads")) {
                                String pId = productId;
                                if (productId == "quick_flower_pack")
                                    pId = "flower_pack_1";

                                // getProductInfo is asked for a single id, so products[0] is taken
                                // to be that product.
                                IapProduct[] products = com.taltavik.riextensions.iap.IapManager.getProductInfo(new String[]{pId});
                                com.taltavik.riextensions.iap.IapManager.consume(products[0].purchases);
                                Log2.info("..IAP.RESPONSE_NOT_CONSUMED..   " + products[0].purchases);
                            } else {//remove Ads
                                AdsRemover.removeAds();
                            }
                            try {
                                // The grant uses the unmapped productId and the current
                                // iapResponse, which here did not match the product. A failure is
                                // only logged, so the music below still runs.
                                StoreManager.onPurchaseSuccess(productId, iapResponse);

                            } catch (Exception e) {
                                Log2.info("Error while Fullfilling");
                            }


                            if (SoundManager.sounds != null) {
                                SoundManager.playSound(GameConstants.BACKGROUND_MUSIC);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log2.info("Error in Consume");
                        }
                    } else if (responseCode == 105) {
                        purchaseHandled = true;
                        PlatformService.purchaseItem("Adventure Story", "Failed to complete your request.");
                    }
                }
            }).start();
        } catch (Exception e) {
            // These handlers only cover creating and starting the thread; exceptions inside run
            // never reach them.
            e.printStackTrace();
            PlatformService.purchaseItem("Adventure Story", "Failed to complete your request.");
        } catch (Error error) {
            error.printStackTrace();
            PlatformService.purchaseItem("Adventure Story", "Failed to complete your request.");
        } catch (Throwable t) {
            t.printStackTrace();
            PlatformService.purchaseItem("Adventure Story", "Failed to complete your request.");
        }
    }

    /**
     * Reads ADS_REMOVED from Storage with "false" as the default. parseBoolean ignores case, so
     * "TRUE" also counts. Each call that finds it true calls AdManager.disableAds again.
     */
    public static boolean isAdsRemoved() {
        String isIAPDone = Storage.getValueOrDefault("ADS_REMOVED", "false");
        Log2.log(isIAPDone, (short) 1);
        // Turns null into "", which parses as false.
        if (isIAPDone == null)
            isIAPDone = "";
        Log2.log("isIAPDone" + isIAPDone.equals("TRUE") + isIAPDone, (short) 1);
        try {
            if (Boolean.parseBoolean(isIAPDone))
                AdManager.disableAds();
        } catch (Exception e) {
            Logger.log("Error parsing disable ad");
        }
        return Boolean.parseBoolean(isIAPDone);
    }

    /**
     * Queries the library's current code again rather than reading responseCode. Example: 103
     * gives "RESPONSE_NOT_CONSUMED", and 7 gives "Unknown response : 7".
     */
    public static String getResponseCodeName() {
        String name;
        switch (com.taltavik.riextensions.iap.IapManager.getResponseCode()) {
            case 101:
                name = "RESPONSE_OK";
                break;
            case 102:
                name = "RESPONSE_USER_CANCELLED";
                break;
            case 103:
                name = "RESPONSE_NOT_CONSUMED";
                break;
            case 104:
                name = "RESPONSE_NOT_OWNED";
                break;
            case 105:
                name = "RESPONSE_FAILED";
                break;
            default:
                name = "Unknown response : " + com.taltavik.riextensions.iap.IapManager.getResponseCode();
                break;
        }
        return name;
    }

}
