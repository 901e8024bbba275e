package com.taltavik.riextensions.iap.util;

/**
 * Stand-in for the billing helper's product details. The stand-in inventory never holds one.
 */
public class SkuDetails {
    public String getSku() { return null; }

    public String getPrice() { return null; }

    public String getCurrencyCode() { return null; }

    public String getDescription() { return null; }

    public String getTitle() { return null; }
}
