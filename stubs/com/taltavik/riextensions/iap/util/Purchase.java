package com.taltavik.riextensions.iap.util;

/**
 * Stand-in for the billing helper's purchase record. The stand-in billing never creates one.
 */
public class Purchase {
    public String getOrderId() { return null; }

    public String getPackageName() { return null; }

    public String getSku() { return null; }

    public long getPurchaseTime() { return 0; }

    public int getPurchaseState() { return 0; }

    public String getDeveloperPayload() { return null; }

    public String getToken() { return null; }

    public String getSignature() { return null; }
}
