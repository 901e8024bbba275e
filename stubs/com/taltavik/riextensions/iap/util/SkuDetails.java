package com.taltavik.riextensions.iap.util;

/**
 * Stand-in for the billing helper's product details. The stand-in inventory never holds one.
 */
public class SkuDetails {
    private String sku, price, currencyCode, description, title;

    public String getSku() { return sku; }

    public String getPrice() { return price; }

    public String getCurrencyCode() { return currencyCode; }

    public String getDescription() { return description; }

    public String getTitle() { return title; }
}
