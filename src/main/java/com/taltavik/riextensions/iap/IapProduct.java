/*
 * Holds one product's display name, id, description, price text and currency code, plus any
 * purchase found for it, as public fields filled by the constructor.
 */
package com.taltavik.riextensions.iap;

public class IapProduct {
    public String name;
    public String productId;
    public String description;
    public String price;
    public String currencyCode;
    public PurchaseInfo purchases;

    public IapProduct(String name, String productId, String description, String price, String currencyCode, PurchaseInfo purchases)
    {
        this.name = name;
        this.productId = productId;
        this.description = description;
        this.price = price;
        this.currencyCode = currencyCode;
        this.purchases = purchases;
    }

    @Override
    public String toString() {
        return "IAPProduct [name=" + name + ", productId=" + productId + ", description=" + description + ", price=" + price + ", currencyCode=" + currencyCode + ", purchases=" + purchases + "]";
    }

    /**
     * Joins the five text fields with '@' in name, id, description, price, currency order, leaving
     * purchases out; a null field prints as null.
     */
    public String toDelimitedString() {
        return name + "@" + productId + "@" + description + "@" + price + "@" + currencyCode;
    }
}
