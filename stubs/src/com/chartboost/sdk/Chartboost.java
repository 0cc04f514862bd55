/*
 * Stand-in for the Chartboost SDK, which can't be had here. Started with an app id and signature,
 * it caches interstitials and rewarded videos for any named location in memory (none without a
 * session or a location) for an hour, when the ad expires; a shown ad opens, plays a while and is closed (a video rewards first),
 * or is closed at once by a back press. The delegate is told later on the main looper.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

public class Chartboost {
    private static final long SHOW_TIME = 1000;
    private static final long CACHE_LIFE = 60 * 60 * 1000;
    private static boolean session;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    /** Cached ads: location -> the time it was cached. */
    private static final Map<String, Long> interstitials = new HashMap<>();
    private static final Map<String, Long> videos = new HashMap<>();
    /** The location of the ad on screen, or null; its handler holds its close. */
    private static String showing;
    private static boolean showingVideo;
    private static Handler player;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        session = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    /** The session ends with the activity; cached ads go with it. */
    public static void onDestroy(Activity activity) {
        session = false;
        interstitials.clear();
        videos.clear();
    }

    /** A back press closes the ad on screen, without a reward; true when it did. */
    public static boolean onBackPressed() {
        if (showing == null) {
            return false;
        }
        final String location = showing;
        final boolean video = showingVideo;
        showing = null;
        player.removeCallbacksAndMessages(null);
        player.post(() -> closed(location, video, false));
        return true;
    }

    public static void cacheInterstitial(String location) {
        cache(location, false);
    }

    public static boolean hasInterstitial(String location) {
        return cached(interstitials, location);
    }

    public static void showInterstitial(String location) {
        show(location, false);
    }

    public static void cacheRewardedVideo(String location) {
        cache(location, true);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached(videos, location);
    }

    public static void showRewardedVideo(String location) {
        show(location, true);
    }

    private static void cache(final String location, final boolean video) {
        final CBError.CBImpressionError error = !session ? CBError.CBImpressionError.SESSION_NOT_STARTED
                : location == null || location.isEmpty() ? CBError.CBImpressionError.NO_AD_FOUND : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                if (video) {
                    delegate.didFailToLoadRewardedVideo(location, error);
                } else {
                    delegate.didFailToLoadInterstitial(location, error);
                }
            } else if (video) {
                videos.put(location, SystemClock.uptimeMillis());
                delegate.didCacheRewardedVideo(location);
            } else {
                interstitials.put(location, SystemClock.uptimeMillis());
                delegate.didCacheInterstitial(location);
            }
        });
    }

    private static boolean cached(Map<String, Long> ads, String location) {
        Long at = ads.get(location);
        return at != null && SystemClock.uptimeMillis() - at < CACHE_LIFE;
    }

    private static void show(final String location, final boolean video) {
        if (!cached(video ? videos : interstitials, location)) {
            return;
        }
        (video ? videos : interstitials).remove(location);
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(() -> {
            if (video ? delegate.shouldDisplayRewardedVideo(location) : delegate.shouldDisplayInterstitial(location)) {
                showing = location;
                showingVideo = video;
                player = h;
                h.postDelayed(() -> {
                    showing = null;
                    closed(location, video, true);
                }, SHOW_TIME);
            }
        });
    }

    private static void closed(String location, boolean video, boolean completed) {
        if (!video) {
            delegate.didDismissInterstitial(location);
            delegate.didCloseInterstitial(location);
            return;
        }
        if (completed) {
            delegate.didCompleteRewardedVideo(location, 1);
        }
        delegate.didDismissRewardedVideo(location);
        delegate.didCloseRewardedVideo(location);
    }
}
