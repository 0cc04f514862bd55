/*
 * Stand-in for Google Mobile Ads, which can't be had here: the rewarded video ad. A request for a
 * unit loads, one without a unit fails; a shown video opens, plays a while, rewards the user and is
 * closed. Answers come later on the main looper.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final long PLAY_TIME = 1000;
    /** The error of a request that names no ad unit. */
    private static final int INVALID_REQUEST = 1;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        final boolean served = unitId != null && !unitId.isEmpty();
        main.post(() -> {
            loaded = served;
            if (listener == null) {
                return;
            }
            if (served) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            main.post(() -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            });
            main.postDelayed(() -> {
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }, PLAY_TIME);
        }
    }

    public void resume(Context context) {
    }

    public void pause(Context context) {
    }

    public void destroy(Context context) {
        listener = null;
        loaded = false;
        main.removeCallbacksAndMessages(null);
    }
}
