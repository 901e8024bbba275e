package com.taltavik.riextensions.iap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.List;

/**
 * Stand-in for the Play Billing helper. Billing is never available: setup and every purchase
 * answer at once with BILLING_UNAVAILABLE (3), the inventory is empty and a consume answers
 * ITEM_NOT_OWNED (8). Nothing is ever bought or owned.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    /** The billing service connection; it owns nothing, so a consume fails. */
    public static class BillingService {
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException {
            return 8;
        }
    }

    public BillingService billingService = new BillingService();

    public IabHelper(Context context, String base64PublicKey) {}

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE));
    }

    public void enableDebugLogging(boolean enable) {}

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        return new Inventory();
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode, OnPurchaseFinishedListener listener, String extraData) {
        listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {}
}
