package com.lanrano.markets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Google Play as the store of one app, the default app, whose page it opens.
 */
public class Market {

    public static class AppInfo {
        /** The app's package name. */
        public final String pack;

        public AppInfo(String pack) {
            this.pack = pack;
        }
    }

    private final AppInfo defaultApp;

    public Market(AppInfo defaultApp) {
        this.defaultApp = defaultApp;
    }

    public AppInfo getDefaultAppInfo() {
        return defaultApp;
    }

    /** Opens the app's page in the store app, or on the store's web site when no store app is installed. */
    public void openMarketPage(Activity act, boolean newTask) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + defaultApp.pack));
        if (newTask) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            act.startActivity(i);
        } catch (ActivityNotFoundException e) {
            act.startActivity(i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + defaultApp.pack)));
        }
    }
}
