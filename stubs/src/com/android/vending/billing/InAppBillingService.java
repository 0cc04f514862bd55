/*
 * Stand-in for the Play Store's in-app billing service, which can't be had here. It knows only
 * the products it is given (setProducts: a JSON array of Play product details) and answers from
 * them in memory. Every purchase ends unpaid: its purchase screen's result is "user cancelled".
 * It owns a product only when a test calls own() with the test's own key, which signs the purchase.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    private final Context ctx;
    private JSONArray products = new JSONArray();
    /** Each owned purchase: type, product id, purchase data, signature, purchase token. */
    private final ArrayList<String[]> owned = new ArrayList<>();
    private int orders;

    public InAppBillingService(Context ctx) {
        this.ctx = ctx;
    }

    /** The products on sale: "productId", "type" (inapp or subs; inapp if none), "price", "title", "description". */
    public synchronized void setProducts(String json) {
        try {
            products = new JSONArray(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests only: the user owns the product, its purchase signed (SHA1withRSA) with the test's key. */
    public synchronized void own(String productId, PrivateKey key) throws Exception {
        String token = "token." + (++orders);
        String data = new JSONObject().put("orderId", "GPA." + orders).put("productId", productId)
                .put("purchaseState", 0).put("purchaseToken", token).toString();
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(key);
        s.update(data.getBytes());
        owned.add(new String[]{typeOf(productId), productId, data, Base64.encodeToString(s.sign(), Base64.NO_WRAP), token});
    }

    /** The purchase screen's result data: the user did not pay (with Activity.RESULT_CANCELED). */
    public Intent purchaseResult() {
        return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
    }

    private JSONObject product(String id) {
        for (int x = 0; x < products.length(); x++) {
            JSONObject p = products.optJSONObject(x);
            if (id.equals(p.optString("productId"))) {
                return p;
            }
        }
        return null;
    }

    private String typeOf(String id) {
        JSONObject p = product(id);
        return p == null ? "inapp" : p.optString("type", "inapp");
    }

    private boolean isOwned(String id) {
        for (String[] o : owned) {
            if (o[1].equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> details = new ArrayList<>();
        for (int x = 0; x < products.length(); x++) {
            JSONObject p = products.optJSONObject(x);
            if (ids.contains(p.optString("productId")) && type.equals(p.optString("type", "inapp"))) {
                details.add(p.toString());
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle b = new Bundle();
        if (product(sku) == null || !type.equals(typeOf(sku))) {
            b.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
        } else if (isOwned(sku)) {
            b.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
        } else {
            b.putInt("RESPONSE_CODE", OK);
            Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE).putExtra("sku", sku);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(ctx, 0, screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] o : owned) {
            if (o[0].equals(type)) {
                ids.add(o[1]);
                data.add(o[2]);
                signatures.add(o[3]);
            }
        }
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", OK);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ids);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (String[] o : owned) {
            if (o[4].equals(purchaseToken)) {
                owned.remove(o);
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }
}
