package com.taltavik.riextensions.iap.util;

/**
 * Stand-in for the billing helper's purchase record. The stand-in billing never creates one.
 */
public class Purchase {
    private String orderId, packageName, sku, developerPayload, token, signature;
    private long purchaseTime;
    private int purchaseState;

    public String getOrderId() { return orderId; }

    public String getPackageName() { return packageName; }

    public String getSku() { return sku; }

    public long getPurchaseTime() { return purchaseTime; }

    public int getPurchaseState() { return purchaseState; }

    public String getDeveloperPayload() { return developerPayload; }

    public String getToken() { return token; }

    public String getSignature() { return signature; }
}
