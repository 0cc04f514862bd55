package com.lanrano.inapp;

/**
 * A product to query: its type (InAppManager.TYPE_SUBSCRIPTION, or any other value for an in-app
 * item) and its id.
 */
public class InAppProductRequestInfo {
    public final int type;
    public final String productId;

    public InAppProductRequestInfo(int type, String productId) {
        this.type = type;
        this.productId = productId;
    }
}
