/*
 * Robolectric tests that drive the Ads component through the engine's command strings and check
 * the "R 1 " replies it sends back, in order, along with the banner view's visibility. start
 * builds a NativeConfig from the given banner, interstitial and rewarded lists and launches Act
 * with it. Tests that call e.start() instead run without these lists.
 */
package com.dorbebex.anative.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;
import com.dorbebex.engine.NativeEngine;
import com.dorbebex.gamenative.GameNativeActivity;
import com.lanrano.ads.Admob;
import com.lanrano.ads.AdsInfo;
import com.lanrano.ads.AdsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** The game's activity with a test's own ad lists. */
    public static class Act extends GameNativeActivity {
        /**
         * This field is static because Robolectric builds the activity itself. start sets it
         * before building, and initNativeConfig reads it during setup.
         */
        static NativeConfig conf;

        @Override
        protected NativeConfig initNativeConfig() {
            Admob.initialize(this, "app");
            return conf;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static NativeEngine start(AdsInfo[] ads, AdsInfo[] intAds, AdsInfo[] rewardAds) {
        Act.conf = new NativeConfig(ads, intAds, rewardAds, "", false, new byte[8]);
        NativeEngine e = new NativeEngine();
        // The engine is registered as the native side before buildActivity, so it is already in
        // place when setup drives the activity's lifecycle.
        ANative.setNativeSide(e);
        e.controller = (ActivityController) Robolectric.buildActivity(Act.class).setup();
        return e;
    }

    /** The Ads component's responses. */
    private static List<String> ads(NativeEngine e) {
        List<String> r = new ArrayList<>();
        for (String s : e.responses) {
            // Keeping only replies that start with "R 1 " lets each test compare just the Ads
            // component's answers, in the order they arrived.
            if (s.startsWith("R 1 ")) {
                r.add(s);
            }
        }
        return r;
    }

    @Test
    public void bannerListShowsAndHidesTheBanner() {
        // The list has two Admob entries, one with an empty unit and one with "unit", yet the
        // assertion below expects a single child view under the manager.
        NativeEngine e = start(new AdsInfo[]{new AdsInfo(AdsInfo.PROVIDER_ADMOB, ""), new AdsInfo(AdsInfo.PROVIDER_ADMOB, "unit")}, null, null);
        e.run("1 1 0 0 0");
        ViewGroup manager = (ViewGroup) e.controller.get().getRootContentView().getChildAt(0);
        assertEquals(1, manager.getChildCount());
        View banner = manager.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        e.run("1 2 0 0 0");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Hidden by its delay, then shown again with the same delay.
        ((AdsManager) manager).show(1000);
        e.settle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ((AdsManager) manager).show(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialLoadsAndShowsAndNoBannerWithoutList() {
        NativeEngine e = new NativeEngine();
        GameNativeActivity act = e.start();
        e.run("1 1 0 0 0");
        // With no banner list, the banner command leaves the manager empty.
        assertEquals(0, ((ViewGroup) act.getRootContentView().getChildAt(0)).getChildCount());
        e.run("1 3 0 0 0");
        e.run("1 4 0 0 0");
        assertEquals(List.of("R 1 1 0 1 0", "R 1 2 0 1 0", "R 1 2 0 2 0"), ads(e));
    }

    @Test
    public void rewardedVideoLoadsShowsAndRewards() {
        NativeEngine e = new NativeEngine();
        e.start();
        e.run("1 7 9 0 0");
        e.run("1 5 0 0 0");
        e.run("1 6 0 0 0");
        assertEquals(List.of("R 1 5 9 1 0", "R 1 3 0 1 0", "R 1 4 0 1 0", "R 1 4 0 2 1"), ads(e));
    }

    @Test
    public void sdkLifecycleStartsProvidersAndTakesBackPress() {
        NativeEngine e = start(null, new AdsInfo[]{new AdsInfo(AdsInfo.PROVIDER_CHARTBOOST, "app", "sig")},
                new AdsInfo[]{new AdsInfo(AdsInfo.PROVIDER_UNITY, "game")});
        e.settle();
        e.run("1 3 0 0 0");
        e.run("1 5 0 0 0");
        // This command goes straight through the bridge, and the main looper is idled by hand
        // before the back presses.
        e.bridge.command(1, 4, 0, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press does not finish the activity, because an ad SDK's lifecycle hook
        // takes it. The second back press does finish it.
        e.run("back");
        assertFalse(e.controller.get().isFinishing());
        assertEquals(List.of("R 1 1 0 1 0", "R 1 3 0 1 0", "R 1 2 0 1 0", "R 1 2 0 2 0"), ads(e));
        e.run("back");
        assertTrue(e.controller.get().isFinishing());
    }

    @Test
    public void expiredChartboostAdsReportClosedAndLoadAgain() {
        AdsInfo[] chartboost = {new AdsInfo(AdsInfo.PROVIDER_CHARTBOOST, "app", "sig")};
        NativeEngine e = start(null, chartboost, chartboost);
        e.run("1 3 0 0 0");
        e.run("1 5 0 0 0");
        // Two hours of main-looper time pass between loading and showing, so the cached Chartboost
        // ads age before both show commands run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        e.run("1 4 0 0 0");
        e.run("1 6 0 0 0");
        e.run("1 3 0 0 0");
        e.run("1 5 0 0 0");
        assertEquals(List.of("R 1 1 0 1 0", "R 1 3 0 1 0", "R 1 2 0 2 0", "R 1 4 0 2 2", "R 1 1 0 1 0", "R 1 3 0 1 0"), ads(e));
    }

    @Test
    public void waterfallPassesOnReportsOneFailureAndRestartsFromFirst() {
        NativeEngine e = start(null, new AdsInfo[]{new AdsInfo(AdsInfo.PROVIDER_UNITY, "game"),
                new AdsInfo(AdsInfo.PROVIDER_CHARTBOOST, "app", "sig", true), new AdsInfo(AdsInfo.PROVIDER_ADMOB, "")}, null);
        // Unity's first ad is not fetched yet: all three fail.
        e.bridge.command(1, 3, 0, 0, 0, null);
        // A single idle runs the whole waterfall, and only one reply results for the three
        // providers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("R 1 1 0 2 0"), ads(e));
        e.run("1 4 0 0 0");
        // A show command with nothing loaded adds no Ads reply, so the count stays at one.
        assertEquals(1, ads(e).size());
        e.run("1 3 0 0 0");
        assertEquals(List.of("R 1 1 0 2 0", "R 1 1 0 1 0"), ads(e));
    }
}
