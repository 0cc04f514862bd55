package com.dorbebex.anative;

import com.dorbebex.nemesis.BuildConfig;
import com.lanrano.markets.Market;

import org.json.JSONObject;

/**
 * The store page that a command names: "p" is the app's package; with none it is this app.
 */
public class MarketData {
    private final String pack;

    public MarketData(JSONObject data) {
        String p = data == null ? "" : data.optString("p");
        this.pack = p.isEmpty() ? BuildConfig.APPLICATION_ID : p;
    }

    public Market getMarket() {
        return new Market(new Market.AppInfo(pack));
    }
}
