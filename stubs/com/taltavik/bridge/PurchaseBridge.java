package com.taltavik.bridge;

import com.taltavik.riextensions.iap.PurchaseInfo;

/**
 * Stand-in for the billing SDK's acknowledge/consume call after a fulfilled purchase. Does
 * nothing (no purchase is ever made through the billing stand-ins).
 */
public class PurchaseBridge {
    public static void queryPurchase(PurchaseInfo purchase) {}
}
