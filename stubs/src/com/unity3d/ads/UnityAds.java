/*
 * Stand-in for Unity Ads, which can't be had here. Initialized with a game id, it fetches an ad for
 * its one placement a while later and says that it is ready (with no game id it reports an error);
 * a shown ad starts, plays a while and finishes complete, and the next ad is fetched. The listener
 * is told later on the main looper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public enum FinishState {
        COMPLETED
    }

    private static final String PLACEMENT = "video";
    private static final long FETCH_TIME = 500;
    private static final long PLAY_TIME = 1000;
    private static IUnityAdsListener listener;
    private static boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l, boolean testMode) {
        listener = l;
        ready = false;
        if (gameId == null || gameId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "no game id"));
        } else {
            fetch();
        }
    }

    public static boolean isReady(String placementId) {
        return ready && PLACEMENT.equals(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (isReady(placementId)) {
            ready = false;
            Handler h = new Handler(Looper.getMainLooper());
            h.post(() -> listener.onUnityAdsStart(PLACEMENT));
            h.postDelayed(() -> {
                listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
                fetch();
            }, PLAY_TIME);
        }
    }

    private static void fetch() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready = true;
            listener.onUnityAdsReady(PLACEMENT);
        }, FETCH_TIME);
    }
}
