/*
 * Stand-in for Google Mobile Ads, which can't be had here: an interstitial. A request for a unit
 * loads, one without a unit fails; a shown ad opens and is closed a while later. Answers come later
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** The error of a request that names no ad unit. */
    private static final int INVALID_REQUEST = 1;
    /** How long a shown ad stays open before the user closes it. */
    private static final long SHOW_TIME = 1000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean served = unitId != null && !unitId.isEmpty();
        main.post(() -> {
            loaded = served;
            if (served) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            main.post(() -> listener.onAdOpened());
            main.postDelayed(() -> listener.onAdClosed(), SHOW_TIME);
        }
    }
}
