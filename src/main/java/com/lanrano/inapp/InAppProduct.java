package com.lanrano.inapp;

/**
 * A product as the store reports it: price, title and description are the store's localized text.
 */
public class InAppProduct {
    public final String productId;
    public final String price;
    public final String title;
    public final String info;
    public final int type;

    public InAppProduct(String productId, String price, String title, String info, int type) {
        this.productId = productId;
        this.price = price;
        this.title = title;
        this.info = info;
        this.type = type;
    }
}
