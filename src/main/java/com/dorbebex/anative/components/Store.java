/*
 * Connects the bridge to in-app billing through InAppManager, which STORE_INIT or a store-API
 * check creates. Product queries return through onInAppProductsInfo, which caches each product in
 * productsMap; pay only works for products cached this way. Purchases arrive in
 * onInAppProductPurchased, whose receipts are kept by transaction id so a later STORE_FINISH_TR
 * can complete them. Billing-availability questions asked before the availability callback are
 * queued and answered together when it arrives. Product, pay, restore and finish commands use the
 * manager without creating it, so STORE_INIT must come first.
 */
package com.dorbebex.anative.components;

import android.content.Intent;

import com.lanrano.helper.EnvInfo;
import com.lanrano.inapp.InAppManager;
import com.lanrano.inapp.InAppProduct;
import com.lanrano.inapp.InAppProductRequestInfo;
import com.lanrano.inapp.InAppReceipt;
import com.lanrano.markets.Market;
import com.dorbebex.anative.ANative;
import com.dorbebex.anative.MarketData;
import com.dorbebex.anative.NativeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the InAppManager callback, so every billing result comes back through the methods
 * below.
 */
public class Store extends BaseComp implements InAppManager.InAppCallback {
    private static final int R_STORE_API_AVAILABLE = 5;
    private static final int R_STORE_AVAILABLE = 4;
    protected static final int R_STORE_GET_PRODUCT = 3;
    private static final int R_STORE_GET_PRODUCTS = 6;
    protected static final int R_TR_STATE = 2;
    private static final int STORE_API_AVAILABLE = 8;
    private static final int STORE_AVAILABLE = 7;
    private static final int STORE_FINISH_TR = 3;
    private static final int STORE_GET_PRODUCT = 4;
    private static final int STORE_GET_PRODUCTS = 9;
    private static final int STORE_INIT = 2;
    private static final int STORE_PAGE = 1;
    private static final int STORE_PAY = 5;
    private static final int STORE_RESTORE = 6;
    protected static final int TR_STATE_RESTORED = 3;
    /**
     * Holds client request ids waiting for billing availability; null whenever none are queued.
     */
    private ArrayList<Integer> billingAvailableReqs;
    private InAppManager manager;
    /**
     * -1 means not reported yet, 1 means available and 0 means unavailable.
     */
    private int billingAvailable = -1;
    /**
     * Keyed by product id; the InAppProduct objects here are the ones pay hands to the manager.
     */
    private HashMap<String, InAppProduct> productsMap = new HashMap<>();
    /**
     * Keyed by transaction id; filled by purchase callbacks and read by finishTransaction.
     */
    private HashMap<String, InAppReceipt> receiptsMap = new HashMap<>();

    public Store(int id, ANative bridge, NativeConfig config) {
        super(id, bridge, config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.manager != null) {
            this.manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Queued availability requests are dropped here without a reply, and both caches are
        // emptied.
        if (this.manager != null) {
            this.manager.onDestroy();
        }
        this.billingAvailableReqs = null;
        this.productsMap.clear();
        this.receiptsMap.clear();
    }

    @Override
    public void handleCommand(int command, int clientReqId, int argI1, int argI2, JSONObject argJ1) {
        switch (command) {
            case STORE_PAGE:
                // argI1 == 1 asks to open the installed app instead of the store page when
                // possible.
                openStorePage(argJ1, argI1 == 1);
                return;
            case STORE_INIT:
                initManager();
                return;
            case STORE_FINISH_TR:
                finishTransaction(argJ1.optString("i"));
                return;
            case STORE_GET_PRODUCT:
                getProduct(argJ1.optString("p"), argI1, clientReqId);
                return;
            case STORE_PAY:
                pay(argJ1.optString("p"), argI1);
                return;
            case STORE_RESTORE:
                restore(argJ1);
                return;
            case STORE_AVAILABLE:
                checkBillingAvailable(clientReqId);
                return;
            case STORE_API_AVAILABLE:
                checkStoreAPI(clientReqId);
                return;
            case STORE_GET_PRODUCTS:
                getProducts(clientReqId, argJ1);
                return;
            default:
                return;
        }
    }

    private void getProduct(String productId, int productType, int clientReqId) {
        ArrayList<InAppProductRequestInfo> ids = new ArrayList<>();
        ids.add(new InAppProductRequestInfo(productType, productId));
        // userData is {clientReqId, productId}; the array form tells onInAppProductsInfo that this
        // was a single-product request.
        this.manager.getProductsInfo(ids, new Object[]{clientReqId, productId});
    }

    private void pay(String productId, int productType) {
        // A product id not yet cached by a product query is ignored, so no purchase starts.
        InAppProduct product = this.productsMap.get(productId);
        if (product != null) {
            this.manager.buy(getActivity(), product);
        }
    }

    private void finishTransaction(String trId) {
        // Null or empty ids are skipped, and so are ids with no receipt stored by
        // onInAppProductPurchased.
        if (trId != null && !trId.equals("")) {
            InAppReceipt receipt = this.receiptsMap.get(trId);
            if (receipt != null) {
                this.manager.finishTransaction(receipt);
            }
        }
    }

    private void restore(JSONObject data) {
        // Stays null when "l" is missing or empty, so the manager gets null rather than an empty
        // list.
        ArrayList<String> consumableIds = null;
        if (data != null) {
            JSONArray list = data.optJSONArray("l");
            if (list != null) {
                int cnt = list.length();
                if (cnt > 0) {
                    consumableIds = new ArrayList<>(cnt);
                    for (int x = 0; x < cnt; x++) {
                        consumableIds.add(list.optString(x));
                    }
                }
            }
        }
        this.manager.restore(false, consumableIds);
    }

    private void openStorePage(JSONObject data, boolean openAppIfInstalled) {
        MarketData md = new MarketData(data);
        Market m = md.getMarket();
        // The app is opened only when the flag is set and the market's default package is
        // installed; otherwise the market page opens.
        if (openAppIfInstalled && EnvInfo.isPackageAvailable(getActivity(), m.getDefaultAppInfo().pack)) {
            EnvInfo.openApplication(getActivity(), m.getDefaultAppInfo().pack, true, false);
        } else {
            m.openMarketPage(getActivity(), true);
        }
    }

    private void checkStoreAPI(int clientReqId) {
        // Unlike the other calls, this one creates the manager on demand before asking whether the
        // API exists.
        initManager();
        send(R_STORE_API_AVAILABLE, clientReqId, this.manager.isAPIAvailable() ? 1 : 2);
    }

    private void checkBillingAvailable(int clientReqId) {
        // Example: two requests, 7 and 9, arrive before the callback and are queued; when the
        // callback reports available, both get reply 1.
        if (this.billingAvailable == -1) {
            // availability not known yet; answered once the billing callback arrives
            if (this.billingAvailableReqs == null) {
                this.billingAvailableReqs = new ArrayList<>();
            }
            this.billingAvailableReqs.add(clientReqId);
            return;
        }
        // Both an unavailable result (0) and anything other than 1 map to reply 2.
        send(R_STORE_AVAILABLE, clientReqId, this.billingAvailable == 1 ? 1 : 2);
    }

    private void runBillingAvailableCB() {
        if (this.billingAvailableReqs != null) {
            Iterator<Integer> it = this.billingAvailableReqs.iterator();
            while (it.hasNext()) {
                int clientReqId = it.next();
                send(R_STORE_AVAILABLE, clientReqId, this.billingAvailable == 1 ? 1 : 2);
            }
            // After the queue is flushed, billingAvailable is no longer -1, so later requests are
            // answered at once in checkBillingAvailable.
            this.billingAvailableReqs = null;
        }
    }

    private void getProducts(int clientReqId, JSONObject data) {
        // Each entry of "l" is an object with a type "t" and a product id "i"; userData is the
        // bare request id, which marks a list request.
        JSONArray list = data.optJSONArray("l");
        int cnt = list.length();
        ArrayList<InAppProductRequestInfo> ids = new ArrayList<>(cnt);
        for (int x = 0; x < cnt; x++) {
            JSONObject ob = list.optJSONObject(x);
            ids.add(new InAppProductRequestInfo(ob.optInt("t"), ob.optString("i")));
        }
        this.manager.getProductsInfo(ids, clientReqId);
    }

    @Override
    public void onInAppProductsInfo(ArrayList<InAppProduct> properties, Object userData) {
        String productId;
        int reqId;
        // a single-product request passes {reqId, productId}, a list request only reqId
        if (userData instanceof Object[]) {
            Object[] o = (Object[]) userData;
            reqId = (Integer) o[0];
            productId = (String) o[1];
        } else {
            reqId = (Integer) userData;
            productId = null;
        }
        // An empty or null result is answered with status 2 under the reply code that matches the
        // request kind.
        if (properties == null || properties.size() <= 0) {
            if (productId != null) {
                send(R_STORE_GET_PRODUCT, reqId, 2);
                return;
            } else {
                send(R_STORE_GET_PRODUCTS, reqId, 2);
                return;
            }
        }
        // Only a list request collects products into an array; a single request replies on its
        // own.
        JSONArray arr = productId == null ? new JSONArray() : null;
        Iterator<InAppProduct> it = properties.iterator();
        while (it.hasNext()) {
            InAppProduct product = it.next();
            // Every returned product is cached, even in a single-product request, so pay can use
            // any of them later.
            this.productsMap.put(product.productId, product);
            JSONObject p = new JSONObject();
            try {
                // putOpt skips null values, so a missing field is absent from the JSON rather than
                // null.
                p.putOpt("p", product.price);
                p.putOpt("i", product.productId);
                p.putOpt("t", product.title);
                p.putOpt("d", product.info);
                p.putOpt("y", product.type);
            } catch (JSONException e) {
            }
            // A single request answers with the first product whose id matches and stops; if none
            // matches, no reply is sent.
            if (productId != null && productId.equals(product.productId)) {
                send(R_STORE_GET_PRODUCT, reqId, 1, 0, p);
                return;
            } else if (arr != null) {
                arr.put(p);
            }
        }
        if (arr != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("l", arr);
            } catch (JSONException e) {
            }
            // The list reply has the form {"l": [{"p","i","t","d","y"}, ...]} with status 1.
            send(R_STORE_GET_PRODUCTS, reqId, 1, 0, result);
        }
    }

    @Override
    public void onInAppProductPurchased(InAppReceipt receipt, String productId) {
        JSONObject result = new JSONObject();
        // The reply has the form {"a": [{"c": transaction id, "i": product id, "s": state}]}.
        JSONArray arr = new JSONArray();
        JSONObject r = new JSONObject();
        try {
            result.put("a", arr);
            arr.put(r);
            if (receipt != null) {
                r.put("c", receipt.transactionId);
                r.put("i", receipt.productId);
                // State 1 means purchased, and any other receipt state is reported as
                // TR_STATE_RESTORED (3).
                r.put("s", receipt.state == InAppReceipt.STATE_PURCHASED ? 1 : TR_STATE_RESTORED);
                this.receiptsMap.put(receipt.transactionId, receipt);
            } else {
                // A null receipt is reported as state 2 with an empty transaction id, and nothing
                // is cached.
                r.put("c", "");
                r.put("i", productId);
                r.put("s", 2);
            }
        } catch (Exception e) {
        }
        // This is sent with request id 0 because a purchase is not tied to a client request.
        send(R_TR_STATE, 0, result);
    }

    @Override
    public void onInAppBillingAvailable(InAppManager manager, boolean available, boolean subscriptionsAvailable) {
        this.billingAvailable = available ? 1 : 0;
        // Records the result before flushing, so each queued reply reads the new value.
        runBillingAvailableCB();
    }

    private void initManager() {
        if (this.manager == null) {
            // Created at most once; the license key comes from the config, and this component
            // receives all callbacks.
            this.manager = new InAppManager(getActivity(), getConfig().licenseKey, this);
        }
    }
}
