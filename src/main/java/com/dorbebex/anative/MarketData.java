package com.dorbebex.anative;

import android.app.Application;

import com.lanrano.markets.Market;

import org.json.JSONObject;

/**
 * The store page that a command names: "p" is the app's package; with none it is this app.
 */
public class MarketData {
    private final String pack;

    public MarketData(JSONObject data) {
        String p = data == null ? "" : data.optString("p");
        // This app's process is named after its package.
        this.pack = p.isEmpty() ? Application.getProcessName() : p;
    }

    public Market getMarket() {
        return new Market(new Market.AppInfo(pack));
    }
}
