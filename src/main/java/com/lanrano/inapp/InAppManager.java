package com.lanrano.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * In-app billing over Google Play's billing service (API 3), bound from the activity. Service calls
 * run in order on one background thread; every callback comes on the main thread. Each purchase's
 * signature is verified with the licence key (base64 X.509 RSA public key); a purchase that fails
 * the check is reported as not bought.
 */
public class InAppManager {
    public static final int TYPE_INAPP = 0;
    public static final int TYPE_SUBSCRIPTION = 1;
    private static final int API = 3;
    private static final int OK = 0;
    private static final int REQUEST_BUY = 10001;

    public interface InAppCallback {
        void onInAppBillingAvailable(InAppManager manager, boolean available, boolean subscriptionsAvailable);

        /** products is null when the query failed. */
        void onInAppProductsInfo(ArrayList<InAppProduct> products, Object userData);

        /** receipt is null when the product was not bought. */
        void onInAppProductPurchased(InAppReceipt receipt, String productId);
    }

    private final Activity act;
    private final String licenseKey;
    private final InAppCallback cb;
    private final String pack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final boolean bound;
    private volatile IInAppBillingService service;
    /** The product of the purchase screen that is open. */
    private String buyingId;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    boolean items = false, subs = false;
                    if (service != null) {
                        try {
                            items = service.isBillingSupported(API, pack, "inapp") == OK;
                            subs = service.isBillingSupported(API, pack, "subs") == OK;
                        } catch (RemoteException e) {
                        }
                    }
                    postAvailable(items, subs);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public InAppManager(Activity act, String licenseKey, InAppCallback cb) {
        this.act = act;
        this.licenseKey = licenseKey;
        this.cb = cb;
        this.pack = act.getPackageName();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        bound = act.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            postAvailable(false, false);
        }
    }

    /** Whether Google Play's billing service can be reached (it was found and bound). */
    public boolean isAPIAvailable() {
        return bound;
    }

    private void postAvailable(final boolean items, final boolean subs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onInAppBillingAvailable(InAppManager.this, items, subs);
            }
        });
    }

    private void postPurchased(final InAppReceipt receipt, final String productId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onInAppProductPurchased(receipt, productId);
            }
        });
    }

    private static String itemType(int type) {
        return type == TYPE_SUBSCRIPTION ? "subs" : "inapp";
    }

    /** Asks the store for the products; the callback gets them (null on failure) with userData. */
    public void getProductsInfo(final ArrayList<InAppProductRequestInfo> ids, final Object userData) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<InAppProduct> products = null;
                try {
                    products = service == null ? null : queryProducts(ids);
                } catch (Exception e) {
                    // a RemoteException or details that are not JSON
                }
                final ArrayList<InAppProduct> result = products;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onInAppProductsInfo(result, userData);
                    }
                });
            }
        });
    }

    /** One query for each item type asked for; null when the store refuses one. */
    private ArrayList<InAppProduct> queryProducts(ArrayList<InAppProductRequestInfo> ids) throws Exception {
        ArrayList<InAppProduct> products = new ArrayList<>();
        for (int type = TYPE_INAPP; type <= TYPE_SUBSCRIPTION; type++) {
            ArrayList<String> skus = new ArrayList<>();
            for (InAppProductRequestInfo i : ids) {
                if (itemType(i.type).equals(itemType(type))) {
                    skus.add(i.productId);
                }
            }
            if (skus.isEmpty()) {
                continue;
            }
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skus);
            Bundle b = service.getSkuDetails(API, pack, itemType(type), query);
            if (b.getInt("RESPONSE_CODE") != OK) {
                return null;
            }
            for (String details : b.getStringArrayList("DETAILS_LIST")) {
                JSONObject o = new JSONObject(details);
                products.add(new InAppProduct(o.getString("productId"), o.optString("price"),
                        o.optString("title"), o.optString("description"), type));
            }
        }
        return products;
    }

    /** Opens the store's purchase screen; the result comes through onActivityResult. */
    public void buy(final Activity activity, final InAppProduct product) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                PendingIntent screen = null;
                try {
                    Bundle b = service == null ? null : service.getBuyIntent(API, pack, product.productId, itemType(product.type), "");
                    if (b != null && b.getInt("RESPONSE_CODE") == OK) {
                        screen = b.getParcelable("BUY_INTENT");
                    }
                } catch (RemoteException e) {
                }
                final PendingIntent buyIntent = screen;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (buyIntent != null) {
                            try {
                                buyingId = product.productId;
                                activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_BUY, new Intent(), 0, 0, 0);
                                return;
                            } catch (IntentSender.SendIntentException e) {
                            }
                        }
                        cb.onInAppProductPurchased(null, product.productId);
                    }
                });
            }
        });
    }

    /** Takes the purchase screen's result: bought only with response 0 and a verified signature. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_BUY) {
            return;
        }
        InAppReceipt receipt = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", OK) == OK) {
            receipt = receipt(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"),
                    InAppReceipt.STATE_PURCHASED);
        }
        cb.onInAppProductPurchased(receipt, buyingId);
    }

    /** The receipt of a purchase, or null when its signature fails the licence key. */
    private InAppReceipt receipt(String data, String signature, int state) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initVerify(key);
            s.update(data.getBytes());
            if (!s.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return null;
            }
            JSONObject o = new JSONObject(data);
            return new InAppReceipt(o.getString("orderId"), o.getString("productId"), state, o.getString("purchaseToken"));
        } catch (Exception e) {
            // a key, signature or purchase data that can't be read fails the check too
            return null;
        }
    }

    /** Finishes (consumes) a purchase, so the store no longer counts it as owned. */
    public void finishTransaction(final InAppReceipt receipt) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service != null) {
                        service.consumePurchase(API, pack, receipt.purchaseToken);
                    }
                } catch (RemoteException e) {
                }
            }
        });
    }

    /**
     * Reports every owned in-app item (and subscription when withSubscriptions is set): those in
     * consumableIds as purchased, so that they can be credited and finished, the others as restored.
     * One whose signature fails is reported as not bought.
     */
    public void restore(final boolean withSubscriptions, final ArrayList<String> consumableIds) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (int type = TYPE_INAPP; service != null && type <= (withSubscriptions ? TYPE_SUBSCRIPTION : TYPE_INAPP); type++) {
                    try {
                        Bundle b = service.getPurchases(API, pack, itemType(type), null);
                        if (b.getInt("RESPONSE_CODE") != OK) {
                            continue;
                        }
                        ArrayList<String> ids = b.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatures = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        for (int x = 0; x < ids.size(); x++) {
                            boolean consumable = consumableIds != null && consumableIds.contains(ids.get(x));
                            postPurchased(receipt(data.get(x), signatures.get(x),
                                    consumable ? InAppReceipt.STATE_PURCHASED : InAppReceipt.STATE_RESTORED), ids.get(x));
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        });
    }

    public void onDestroy() {
        if (bound) {
            act.unbindService(connection);
        }
        worker.shutdown();
    }
}
