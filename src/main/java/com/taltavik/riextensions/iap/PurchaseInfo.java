/*
 * A plain holder for one purchase, filled once through the constructor and read through its public
 * fields.
 */
package com.taltavik.riextensions.iap;

/**
 * One purchase as the billing service reported it; purchaseObject is the billing helper's own
 * Purchase.
 */
public class PurchaseInfo {
    public String orderId;
    public String productId;
    public long purchaseTime;
    public int purchaseState;
    public String developerPayload;
    public String purchaseToken;
    public String signature;
    /**
     * Typed as Object, so this class does not depend on the billing helper's Purchase class.
     */
    public Object purchaseObject;

    public PurchaseInfo(String orderId, String productId, long purchaseTime, int purchaseState, String developerPayload, String purchaseToken, String signature, Object purchaseObject) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.purchaseObject = purchaseObject;
    }

    @Override
    public String toString() {
        // Leaves out signature and purchaseObject; purchaseTime is printed as the raw long.
        return "PurchaseInfo [orderId=" + orderId + ", productId=" + productId + ", purchaseTime=" + purchaseTime + ", purchaseState=" + purchaseState + ", developerPayload=" + developerPayload + ", purchaseToken=" + purchaseToken + "]";
    }
}
