/*
 * Keeps a static catalogue of store items keyed by integer id, each with a persisted level and a
 * list of per-level costs. init fills the catalogue and both product-id maps, and the other
 * methods look items up without null checks, so init must run first. Fruit purchases flow buyItem
 * → purchaseItem → checkPurchase, then Wallet.spendFruits and StoreItem.upgrade. Discounted items,
 * while ads are not blocked, go through unlockItem to IapManager instead. onPurchaseSuccess later
 * maps the product id back to an item, upgrades it and notifies the listener that unlockItem
 * saved.
 */
package com.taltavik.AdventureIsland;

import com.taltavik.bridge.PurchaseBridge;
import com.taltavik.platform.IapManager;
import com.taltavik.platform.Log2;
import com.taltavik.platform.PackageMap;
import com.taltavik.platform.Storage;
import com.taltavik.riextensions.iap.PurchaseInfo;
import com.taltavik.store.StoreScreen2;
import com.taltavik.store.input.AbstractPopup;

public class StoreManager {

    /**
     * Item catalogue by id. Every status and price query reads it, init adds its entries, and
     * reset replaces it.
     */
    private static PackageMap<Integer, StoreItem> storeItems = new PackageMap<Integer, StoreItem>();
    /**
     * init fills these two maps as mirror images. productIdToItemId resolves store callbacks in
     * onPurchaseSuccess, and itemIdToProductId supplies the Storage keys for price and description
     * strings.
     */
    public static PackageMap<String, Integer> productIdToItemId = new PackageMap<String, Integer>();
    public static PackageMap<Integer, String> itemIdToProductId = new PackageMap<Integer, String>();

    /**
     * Index positions match returned codes: PURCHASE_STATES for getPurchaseStatus, ITEM_TYPES for
     * getItemState and EQUIP_STATES for getUnlockState.
     */
    public static final String[] PURCHASE_STATES = {"CAN_BUY", "INSUFFICIENT_FUNDS", "PURCHASED"};
    public static final String[] ITEM_TYPES = {"ONE_TIME", "CONSUMABLE", "UPGRADABLE"};
    public static final String[] EQUIP_STATES = {"NON_EQUIPPABLE", "EQUIPPED", "READY_TO_EQUIP"};
    /**
     * unlockItem sets this before a store purchase starts, onPurchaseSuccess calls it with 1, and
     * reset clears it.
     */
    public static AbstractPopup purchaseListener;

    /**
     * Level -1 means nothing has been bought. Level n means costs[0..n] have been paid, so the
     * next price is costs[level + 1]. The level persists in Storage under "STORE_ITEM_" plus the
     * id.
     */
    public static class StoreItem {
        /**
         * Shared by every item and applied inside getCost at call time. init sets it to 0.5 when
         * item 25 is at level 0.
         */
        public static float priceMultiplier = 1f;
        public int itemId;
        public boolean isFixed;
        private int level;
        private int maxLevel;
        private int[] costs;
        private boolean discounted = false;

        public StoreItem(int itemId, boolean isFixed, int... costs) {
            this.itemId = itemId;
            this.costs = costs;
            String data = Storage.getValue("STORE_ITEM_" + itemId);
            // A missing stored value means the item was never bought. A stored non-numeric value
            // makes Integer.parseInt throw NumberFormatException.
            if (data == null)
                level = -1;
            else
                level = Integer.parseInt(data);
            // One level per cost, so through purchaseItem an item with five costs can reach level
            // 4 at most.
            maxLevel = costs.length;
            this.isFixed = isFixed;
        }

        public StoreItem(int itemId, boolean isFixed, boolean discounted, int... costs) {
            this(itemId, isFixed, costs);
            this.discounted = discounted;
        }

        public int getCost() {
            // Example with item 6 (costs 200, 400, 800, 1500, 2500): level -1 gives 200, level 3
            // gives 2500, and level 4 gives -1 because no further cost exists.
            if (level + 1 >= maxLevel) {
                return -1;
            } else {
                if (GameManager.adsBlocked && !discounted) {
                    // The multiplier is applied and truncated before the integer division: 150
                    // with multiplier 0.5 gives 75, then 75 / 5 = 15. Discounted items skip the
                    // division.
                    return (int) (costs[level + 1] * priceMultiplier) / 5;
                }
                return (int) (costs[level + 1] * priceMultiplier);
            }
        }

        public void upgrade() {
            // Fixed items never change level or storage, so they stay at level -1 and keep
            // offering costs[0], which makes them repeatable purchases.
            if (isFixed) return;

            level++;
            // Clamped to maxLevel, one past the last cost index, which keeps getCost returning -1.
            if (level >= maxLevel) level = maxLevel;
            Storage.saveValue("STORE_ITEM_" + itemId, "" + level);
        }

        public int getCurrentLevel() {
            return level;
        }

        public int getMaxLevel() {
            return maxLevel;
        }

    }

    /**
     * Assigns new empty maps and arrays instead of clearing the old ones in place, so references
     * taken earlier still see the old contents.
     */
    public static void reset() {
        storeItems = new PackageMap<>();
        productIdToItemId = new PackageMap<>();
        itemIdToProductId = new PackageMap<>();
        StoreManager.purchaseListener = null;
        ComboPackRegistry.ids = new int[]{};
        ComboPackRegistry.ids2 = new int[]{};
        ComboPackRegistry.ids3 = new int[]{};
        ComboPackRegistry.idCosts = new PackageMap<>();
    }

    public static void init() {
        // On a fresh install the level is -1, so this zero-cost purchase moves item 1 to level 0
        // if Wallet.hasFruits(0) holds. On later runs the stored level 0 makes getCost return -1,
        // and the call changes nothing.
        storeItems.put(1, new StoreItem(1, false, 0));//default char1
        buyItem(1, null);
        // With ads blocked, the discounted items carry fruit prices based on
        // AnimationNames.costUnit. Otherwise they get a single 0 cost, since buyItem then sends
        // them through unlockItem.
        if (GameManager.adsBlocked) {
            storeItems.put(3, new StoreItem(3, false, true, AnimationNames.costUnit));//char3
            storeItems.put(5, new StoreItem(5, false, true, AnimationNames.costUnit * 2));//char5
            storeItems.put(12, new StoreItem(12, false, true, AnimationNames.costUnit * 2));//unlimited lives
            storeItems.put(34, new StoreItem(34, false, true, AnimationNames.costUnit * 2));//killer boots
            storeItems.put(16, new StoreItem(16, false, true, AnimationNames.costUnit));//double flowers
            storeItems.put(25, new StoreItem(25, false, true, AnimationNames.costUnit * 2));//mega sale item
        } else {
            storeItems.put(3, new StoreItem(3, false, true, 0));//char3
            storeItems.put(5, new StoreItem(5, false, true, 0));//char5
            storeItems.put(12, new StoreItem(12, false, true, 0));//unlimited lives
            storeItems.put(34, new StoreItem(34, false, true, 0));//killer boots
            storeItems.put(16, new StoreItem(16, false, true, 0));//double flowers
            storeItems.put(25, new StoreItem(25, false, true, 0));//mega sale item
        }
        storeItems.put(2, new StoreItem(2, false, 2000));//char2
        storeItems.put(4, new StoreItem(4, false, 3000));//char4
        storeItems.put(36, new StoreItem(36, false, true, 0));
        storeItems.put(33, new StoreItem(33, false, 150, 300, 500, 800, 1100, 1500, 1800, 2300, 3000, 4000));
        storeItems.put(6, new StoreItem(6, false, 200, 400, 800, 1500, 2500));
        storeItems.put(9, new StoreItem(9, false, 2000));
        storeItems.put(10, new StoreItem(10, false, 200, 400, 800, 1500, 2500));
        storeItems.put(11, new StoreItem(11, false, 4000));
        storeItems.put(35, new StoreItem(35, false, 3000));
        storeItems.put(37, new StoreItem(37, true, 100));
        storeItems.put(38, new StoreItem(38, true, 175));
        storeItems.put(39, new StoreItem(39, true, 400));
        storeItems.put(17, new StoreItem(17, true, 100));
        storeItems.put(18, new StoreItem(18, true, 175));
        storeItems.put(19, new StoreItem(19, true, 400));
        storeItems.put(20, new StoreItem(20, true, 50));
        storeItems.put(8, new StoreItem(8, false, 200, 500, 1200, 2000, 3000));
        storeItems.put(218, new StoreItem(218, false, 200, 400, 900, 1500, 2500));
        storeItems.put(219, new StoreItem(219, false, 1500));
        storeItems.put(214, new StoreItem(214, false, 200, 300, 500, 800, 1100, 1500, 2000));
        storeItems.put(217, new StoreItem(217, false, 200, 300, 500, 800, 1100, 1500, 2000));
        storeItems.put(215, new StoreItem(215, false, 400, 1000, 2000));
        storeItems.put(216, new StoreItem(216, false, 400, 1000, 2000));

        storeItems.put(201, new StoreItem(201, false, true, 0));//remove ads
        // upgrade persists level 0, so item 201 reads as owned on later runs even if skipAds is
        // then false.
        if (GameManager.skipAds)
            storeItems.get(201).upgrade();

        //flower packs
        storeItems.put(202, new StoreItem(202, true, true, 0));
        storeItems.put(203, new StoreItem(203, true, true, 0));
        storeItems.put(204, new StoreItem(204, true, true, 0));
        storeItems.put(205, new StoreItem(205, true, true, 0));
        storeItems.put(210, new StoreItem(210, true, true, 0));
        storeItems.put(211, new StoreItem(211, true, true, 0));
        storeItems.put(212, new StoreItem(212, true, true, 0));
        storeItems.put(213, new StoreItem(213, true, true, 0));

        //combo packs
        storeItems.put(207, new StoreItem(207, true, true, 0));
        storeItems.put(208, new StoreItem(208, true, true, 0));
        storeItems.put(209, new StoreItem(209, true, true, 0));

        // Fixed and not discounted, so it always goes through purchaseItem at cost 0, and
        // getPriceText shows "Free".
        storeItems.put(206, new StoreItem(206, true, false, 0));//free item

        // Each product id passed to IapManager.purchase in unlockItem has an entry here, which
        // onPurchaseSuccess needs to find the item to upgrade.
        productIdToItemId.put("combo_pack_1", 207);
        productIdToItemId.put("combo_pack_2", 208);
        productIdToItemId.put("combo_pack_3", 209);

        productIdToItemId.put("flower_pack_1", 202);
        productIdToItemId.put("flower_pack_2", 203);
        productIdToItemId.put("flower_pack_3", 204);
        productIdToItemId.put("flower_pack_4", 205);
        productIdToItemId.put("flower_pack_5", 210);
        productIdToItemId.put("flower_pack_6", 211);
        productIdToItemId.put("flower_pack_7", 212);
        productIdToItemId.put("flower_pack_8", 213);

        productIdToItemId.put("remove_ads", 201);

        productIdToItemId.put("skin_3", 3);
        productIdToItemId.put("skin_5", 5);
        productIdToItemId.put("double_flowers", 16);
        productIdToItemId.put("unlimited_lives", 12);
        productIdToItemId.put("killer_boots", 34);
        productIdToItemId.put("mega_sale", 25);

        //reverse mapping
        itemIdToProductId.put(207, "combo_pack_1");
        itemIdToProductId.put(208, "combo_pack_2");
        itemIdToProductId.put(209, "combo_pack_3");

        itemIdToProductId.put(202, "flower_pack_1");
        itemIdToProductId.put(203, "flower_pack_2");
        itemIdToProductId.put(204, "flower_pack_3");
        itemIdToProductId.put(205, "flower_pack_4");
        itemIdToProductId.put(210, "flower_pack_5");
        itemIdToProductId.put(211, "flower_pack_6");
        itemIdToProductId.put(212, "flower_pack_7");
        itemIdToProductId.put(213, "flower_pack_8");

        itemIdToProductId.put(3, "skin_3");
        itemIdToProductId.put(5, "skin_5");
        itemIdToProductId.put(16, "double_flowers");
        itemIdToProductId.put(12, "unlimited_lives");
        itemIdToProductId.put(34, "killer_boots");
        itemIdToProductId.put(25, "mega_sale");

        itemIdToProductId.put(201, "remove_ads");

        // Level 0 on item 25 means it has been bought once. From then on every getCost result is
        // halved, for example 2000 becomes 1000.
        if (getLevel(25) == 0) {
            StoreItem.priceMultiplier = .5f;
        }

        if (!GameManager.adsBlocked) {
            formatPrice("Fruit Pack Small (Jungle Adventures 2)@fruit_pack_1@desc@\u20b9\u00a060.00@INR");
        }

        // idCosts stores the array references current at this call. Arrays assigned to ids, ids2
        // or ids3 afterwards are not seen through idCosts until registerIds runs again.
        ComboPackRegistry.registerIds();
    }

    /**
     * Holds per-combo-pack int arrays, empty by default. idCosts links combo item ids 207, 208 and
     * 209 to them.
     */
    public static class ComboPackRegistry {
        public static int[] ids = {};
        public static int[] ids2 = {};
        public static int[] ids3 = {};

        public static PackageMap<Integer, int[]> idCosts = new PackageMap<>();

        public static void registerIds() {
            idCosts.put(207, ids);
            idCosts.put(208, ids2);
            idCosts.put(209, ids3);
        }
    }


    /**
     * While ads are not blocked, discounted items are bought with real money through unlockItem.
     * With ads blocked, discounted items, and all other items in every case, are bought with
     * fruit.
     */
    public static void buyItem(int itemId, AbstractPopup popup) {
        if (storeItems.get(itemId).discounted) {
            if (!GameManager.adsBlocked) {
                unlockItem(itemId, popup);
            } else {
                purchaseItem(itemId, popup);
            }
        } else {
            purchaseItem(itemId, popup);
        }
    }

    public static StoreItem getItem(int itemID) {
        return storeItems.get(itemID);
    }

    /**
     * The popup receives the code from checkPurchase: 1 on success, -1 when maxed, -2 when short
     * of fruit. A null popup gets no callback.
     */
    public static void purchaseItem(int itemId, AbstractPopup popup) {
        Log2.info("Purchasing  item id = " + itemId);
        int itemStatus = checkPurchase(itemId);
        StoreItem item = storeItems.get(itemId);
        if (itemStatus == 1) {
            if (GameManager.gameStarted && StoreScreen2.extraLifeSound != null) {
                StoreScreen2.extraLifeSound.play();
            }
            // Spending must come before upgrade, because upgrade changes the level and getCost
            // would then report the next level's price or -1.
            Wallet.spendFruits(item.getCost());
            item.upgrade();
        }
        if (popup != null)
            popup.onCommand(itemStatus);
    }

    public static void unlockItem(int itemId, AbstractPopup listener) {
        // Saved before the store call so that onPurchaseSuccess can notify it. Ids without a case
        // still replace the listener but start no purchase.
        StoreManager.purchaseListener = listener;
        switch (itemId) {
            case 3:
                IapManager.purchase("skin_3", "");
                break;
            case 5:
                IapManager.purchase("skin_5", "");
                break;
            case 12:
                IapManager.purchase("unlimited_lives", "");
                break;
            case 16:
                IapManager.purchase("double_flowers", "");
                break;
            case 25:
                IapManager.purchase("mega_sale", "");
                break;
            case 34:
                IapManager.purchase("killer_boots", "");
                break;
            case 201:
                Log2.log("in remove Ads", (short) 1);
                IapManager.purchase("remove_ads", "");
                break;

            case 202:
                IapManager.purchase("flower_pack_1", "");
                break;
            case 203:
                IapManager.purchase("flower_pack_2", "");
                break;
            case 204:
                IapManager.purchase("flower_pack_3", "");
                break;
            case 205:
                IapManager.purchase("flower_pack_4", "");
                break;
            case 210:
                IapManager.purchase("flower_pack_5", "");
                break;
            case 211:
                IapManager.purchase("flower_pack_6", "");
                break;
            case 212:
                IapManager.purchase("flower_pack_7", "");
                break;
            case 213:
                IapManager.purchase("flower_pack_8", "");
                break;

            case 207:
                IapManager.purchase("combo_pack_1", "");
                break;
            case 208:
                IapManager.purchase("combo_pack_2", "");
                break;
            case 209:
                IapManager.purchase("combo_pack_3", "");
                break;

            default:
                break;
        }
    }

    public static int checkPurchase(int itemId) {

        // Example: a cost of 300 gives 1 with enough fruit and -2 with too little. A maxed item's
        // cost of -1 gives -1 before any fruit check.
        int cost = storeItems.get(itemId).getCost();
        int status;

        if (cost < 0) {
            status = -1;
            Log2.info("Can't upgrade further");
        } else if (!Wallet.hasFruits(cost)) {
            status = -2;
            Log2.info("insufficient Fruits");
        } else {
            status = 1;
        }
        return status;
    }

    public static void applyItem(int itemId) {
        Wallet.addFruits(itemId);
    }

    public static int getLevel(int itemId) {
        return storeItems.get(itemId).getCurrentLevel();
    }

    /**
     * For real-money items, shows the stored store price, "-1" once maxed, or an empty string when
     * no price is stored. Otherwise shows the fruit cost, which reads "-1" once maxed, and "Free"
     * for item 206.
     */
    public static String getPriceText(int itemId) {
        String otherText;

        StoreItem store = storeItems.get(itemId);

        if (store.discounted && !GameManager.adsBlocked) {
            if (store.level + 1 >= store.maxLevel) {
                otherText = "-1";
            } else {
                String data = Storage.getValue(itemIdToProductId.get(itemId));
                if (data == null)
                    otherText = "";
                else
                    otherText = formatPrice(data);
            }
        } else {
            if (itemId == 206) otherText = "Free";
            else otherText = "" + store.getCost();
        }
        return otherText;
    }

    /**
     * Expects at least five '@'-separated fields, with the price at index 3 and the currency at
     * index 4. Leading non-digits are dropped: "$4.50" with "USD" gives " 4.5 USD". A price with
     * no digit at all is kept whole.
     */
    private static String formatPrice(String data) {
        String[] strings = data.split("@");
        String priceString = strings[3];
        String currencyString = strings[4];
        int digitIndex = 0;
        for (int i = 0; i < priceString.length(); i++) {
            if (Character.isDigit(priceString.charAt(i))) {
                digitIndex = i;
                break;
            }
        }
        priceString = priceString.substring(digitIndex, priceString.length());
        priceString = trimTrailingZeros(priceString) + " " + currencyString;
        priceString = " " + priceString;
        return priceString;
    }

    private static String trimTrailingZeros(String priceString) {
        // Drops zeros after the decimal point, and the point itself when only zeros follow it
        int index = priceString.indexOf(".");
        if (index < 0) {
            return priceString;
        }
        // Scans back from the end: "12.50" gives "12.5", and "60.00" reaches the point and gives
        // "60". "100" has no point and is returned unchanged by the check above.
        for (int i = priceString.length() - 1; i > index; i--) {
            if (priceString.charAt(i) != '0') {
                priceString = priceString.substring(0, i + 1);
                return priceString;
            }
        }
        return priceString.substring(0, index);
    }

    public static String getDescription(int itemId) {
        // Returns field 2 of the stored '@'-separated product string, or an empty string when
        // nothing is stored.
        String data = Storage.getValue(itemIdToProductId.get(itemId));
        if (data == null)
            data = "";
        else
            data = data.split("@")[2];
        return data;
    }

    public static boolean isDisabled(int itemId) {
        return false;
    }

    /**
     * Translates checkPurchase codes: -2 becomes 1, -1 becomes 2, and 1 becomes 0.
     */
    public static int getPurchaseStatus(int itemId) {
        int status = checkPurchase(itemId);

        if (status == -2)
            return 1;
        else if (status == -1)
            return 2;
        return 0;
    }

    /**
     * Fixed items give 1, single-cost items give 0, and multi-level items give 2, such as item 6
     * with its five costs.
     */
    public static int getItemState(int itemId) {
        StoreItem item = storeItems.get(itemId);
        int state = 2;

        if (item.isFixed) {
            state = 1;
        } else {
            if (item.getMaxLevel() == 1) {
                state = 0;
            }
        }
        return state;
    }

    /**
     * Only ids 1 to 5 can be equipped. The one matching Wallet.getSkin returns 1, and the others
     * fall through.
     */
    public static int getUnlockState(int itemID) {
        if (itemID != 1 && itemID != 2 && itemID != 3 && itemID != 4 && itemID != 5)
            return 0;
        else {
            switch (Wallet.getSkin()) {
                case CHAR1:
                    if (itemID == 1) return 1;
                    break;

                case CHAR2:
                    if (itemID == 2) return 1;
                    break;

                case CHAR3:
                    if (itemID == 3) return 1;
                    break;

                case CHAR4:
                    if (itemID == 4) return 1;
                    break;

                case CHAR5:
                    if (itemID == 5) return 1;
                    break;
            }
        }
        // Each of these ids has a single cost, so -1 here means the skin is owned but not
        // selected.
        if (checkPurchase(itemID) == -1) {
            return 2;
        }
        return 0;
    }

    /**
     * Relies on purchaseListener having been set by unlockItem. The item is upgraded before the
     * listener hears 1. Fixed items keep level -1, and their purchaseInfo is also passed to
     * PurchaseBridge.queryPurchase when present.
     */
    public static void onPurchaseSuccess(String productID, PurchaseInfo purchaseInfo) {
        int itemId = StoreManager.productIdToItemId.get(productID);
        Log2.info("productId " + productID + " " + itemId);
        StoreManager.getItem(itemId).upgrade();
        StoreManager.purchaseListener.onCommand(1);
        Log2.info("Success for " + productID);
        if (StoreManager.getItem(itemId).isFixed && purchaseInfo != null) {
            PurchaseBridge.queryPurchase(purchaseInfo);
        }
    }

}
