package com.taltavik.riextensions.iap.util;

/**
 * Stand-in for the billing helper's inventory. Always empty: no product details, no purchases.
 */
public class Inventory {
    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
