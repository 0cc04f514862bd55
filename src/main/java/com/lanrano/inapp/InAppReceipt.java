package com.lanrano.inapp;

/**
 * A verified purchase. The state is STATE_PURCHASED for a new purchase (or an owned consumable
 * found by restore) and STATE_RESTORED for any other owned product found by restore.
 */
public class InAppReceipt {
    public static final int STATE_PURCHASED = 1;
    public static final int STATE_RESTORED = 3;
    public final String transactionId;
    public final String productId;
    public final int state;
    /** The store's token that finishing (consuming) the purchase needs. */
    final String purchaseToken;

    InAppReceipt(String transactionId, String productId, int state, String purchaseToken) {
        this.transactionId = transactionId;
        this.productId = productId;
        this.state = state;
        this.purchaseToken = purchaseToken;
    }
}
