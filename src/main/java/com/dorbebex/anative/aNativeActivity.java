/*
 * Builds the game's config once in onCreate, makes one lifecycle object for each supported ad
 * provider type, starts those SDKs and the Facebook provider, and only then creates the ANative
 * bridge, which hands itself to the native side. Later lifecycle callbacks fan out to the ad
 * lifecycles, the Facebook provider and the bridge's components. On resume the bridge is told
 * last, and on pause and destroy it is told first, so components go not-live before the SDKs
 * pause. Back presses reach the ad SDKs before the default handling.
 */
package com.dorbebex.anative;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrano.ads.AdsInfo;
import com.lanrano.ads.AdsLifecycleInt;
import com.lanrano.ads.ChartboostLifecycle;
import com.lanrano.ads.UnityLifecycle;

/**
 * The game's activity. It takes the game's NativeConfig, makes the bridge to the native side and
 * passes its lifecycle to the components, the ad SDKs and the Facebook provider.
 */
public abstract class aNativeActivity extends Activity {
    private NativeConfig config;
    private FrameLayout root;
    private ANative bridge;
    /** One lifecycle object for each configured ad provider type that has such a class. */
    private final SparseArray<AdsLifecycleInt> adsLifecycles = new SparseArray<>();

    protected abstract NativeConfig initNativeConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
        // Called once; the result must not be null, because every later callback reads config
        // without a check.
        config = initNativeConfig();
        addAdsLifecycles(config.ads);
        addAdsLifecycles(config.intAds);
        addAdsLifecycles(config.rewardAds);
        for (int x = 0; x < adsLifecycles.size(); x++) {
            adsLifecycles.valueAt(x).onLifecycleCreate(this);
        }
        if (config.fbProvider != null) {
            config.fbProvider.onCreate(this);
        }
        // Made last, so the ad SDKs and the Facebook provider are already created when the
        // components are built and the native side's onInit runs.
        bridge = new ANative(this, config);
    }

    /** An empty entry still keeps its ids, so it starts its SDK too. */
    private void addAdsLifecycles(AdsInfo[] list) {
        if (list != null) {
            for (AdsInfo i : list) {
                // The first entry of each type wins across ads, intAds and rewardAds in that
                // order. For example, Chartboost in both ads and intAds gives one
                // ChartboostLifecycle built from the ads entry. Types other than Chartboost and
                // Unity get no lifecycle.
                if (i != null && adsLifecycles.get(i.type) == null) {
                    if (i.type == AdsInfo.PROVIDER_CHARTBOOST) {
                        adsLifecycles.put(i.type, new ChartboostLifecycle(this, i));
                    } else if (i.type == AdsInfo.PROVIDER_UNITY) {
                        adsLifecycles.put(i.type, new UnityLifecycle(this, i));
                    }
                }
            }
        }
    }

    public ViewGroup getRootContentView() {
        return root;
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (int x = 0; x < adsLifecycles.size(); x++) {
            adsLifecycles.valueAt(x).onLifecycleStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int x = 0; x < adsLifecycles.size(); x++) {
            adsLifecycles.valueAt(x).onLifecycleResume(this);
        }
        if (config.fbProvider != null) {
            config.fbProvider.onResume();
        }
        bridge.onResume();
    }

    @Override
    protected void onPause() {
        // Components are paused before the ad SDKs, the reverse of the order used in onResume.
        bridge.onPause();
        for (int x = 0; x < adsLifecycles.size(); x++) {
            adsLifecycles.valueAt(x).onLifecyclePause(this);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (int x = 0; x < adsLifecycles.size(); x++) {
            adsLifecycles.valueAt(x).onLifecycleStop(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        bridge.onDestroy();
        for (int x = 0; x < adsLifecycles.size(); x++) {
            adsLifecycles.valueAt(x).onLifecycleDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (config.fbProvider != null) {
            config.fbProvider.onActivityResult(requestCode, resultCode, data);
        }
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets later getIntent calls return this intent instead of the one that started the
        // activity.
        setIntent(intent);
        if (config.fbProvider != null) {
            config.fbProvider.onNewIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press that an ad SDK takes goes no further.
        for (int x = 0; x < adsLifecycles.size(); x++) {
            // Lifecycles are asked in ascending provider type order, and the first one that
            // returns true stops the rest and the default back handling.
            if (adsLifecycles.valueAt(x).onLifecycleBackPressed(this)) {
                return;
            }
        }
        super.onBackPressed();
    }
}
