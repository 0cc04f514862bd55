/*
 * Bridges ad commands to three lazily created managers: a bottom banner (AdsManager), an
 * interstitial (IntAdsManager) and a rewarded ad (RewardAdsManager). A manager is built on the
 * first command that needs it, resumed at once if the component is live, and from then on paused,
 * resumed and released along with the host lifecycle. Load and show outcomes return to the bridge
 * through send with request id 0, status 1 for loaded or opened and 2 for failed or closed. Once
 * onDestroy sets released, no command can build a manager again.
 */
package com.dorbebex.anative.components;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.lanrano.ads.AdsManager;
import com.lanrano.ads.IntAdsManager;
import com.lanrano.ads.RewardAdsManager;
import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;
import com.dorbebex.anative.aNativeActivity;

import org.json.JSONObject;

/**
 * Serves as the interstitial callback itself, while the reward manager gets its own anonymous
 * callback, so the two ad kinds report under different reply codes.
 */
public class Ads extends BaseComp implements IntAdsManager.IntAdsCallback {
    /**
     * Command codes and R_ reply codes are separate numbering spaces, so HIDE_ADS and
     * R_INT_AD_SHOW_STATUS can both be 2.
     */
    private static final int HIDE_ADS = 2;
    private static final int LOAD_INTERSTITIAL = 3;
    private static final int LOAD_REWARD = 5;
    private static final int REWARD_ADS_AVAILABLE = 7;
    private static final int R_INT_AD_SHOW_STATUS = 2;
    private static final int R_INT_AD_STATUS = 1;
    private static final int R_REWARD_ADS_AVAILABLE = 5;
    private static final int R_REWARD_AD_SHOW_STATUS = 4;
    private static final int R_REWARD_AD_STATUS = 3;
    private static final int SHOW_ADS = 1;
    private static final int SHOW_INTERSTITIAL = 4;
    private static final int SHOW_REWARD = 6;
    private IntAdsManager intManager;
    private AdsManager manager;
    /**
     * Set only by onDestroy; it keeps later load or show commands from creating new managers after
     * release.
     */
    private boolean released;
    private RewardAdsManager rewardManager;

    public Ads(int id, ANative bridge, NativeConfig config) {
        super(id, bridge, config);
    }

    @Override
    public void handleCommand(int command, int clientReqId, int argI1, int argI2, JSONObject argJ1) {
        switch (command) {
            case SHOW_ADS:
                if (!this.released) {
                    initAds();
                    this.manager.show();
                    return;
                }
                return;
            case HIDE_ADS:
                // Hiding before any SHOW_ADS does nothing, because the banner does not exist yet.
                if (this.manager != null && !this.released) {
                    this.manager.hide();
                    return;
                }
                return;
            case LOAD_INTERSTITIAL:
                if (!this.released) {
                    initIntAds();
                    this.intManager.loadAd();
                    return;
                }
                return;
            case SHOW_INTERSTITIAL:
                // No released check is needed here: onDestroy nulls intManager, so after release
                // this is a no-op, as it is before any LOAD_INTERSTITIAL.
                if (this.intManager != null) {
                    this.intManager.showAd();
                    return;
                }
                return;
            case LOAD_REWARD:
                if (!this.released) {
                    initRewardAds();
                    this.rewardManager.loadAd();
                    return;
                }
                return;
            case SHOW_REWARD:
                if (this.rewardManager != null) {
                    this.rewardManager.showAd();
                    return;
                }
                return;
            case REWARD_ADS_AVAILABLE:
                if (!this.released) {
                    initRewardAds();
                    // This is the only reply that echoes the client's request id; the answer is 1
                    // when ads are on hand and 2 otherwise.
                    send(R_REWARD_ADS_AVAILABLE, clientReqId, this.rewardManager.hasAds() ? 1 : 2);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.manager != null) {
            this.manager.resume();
        }
        if (this.intManager != null) {
            this.intManager.resume();
        }
        if (this.rewardManager != null) {
            this.rewardManager.resume();
        }
    }

    @Override
    public void onPause() {
        // Managers are paused before super.onPause, which mirrors onResume calling super first and
        // then resuming them.
        if (this.manager != null) {
            this.manager.pause();
        }
        if (this.intManager != null) {
            this.intManager.pause();
        }
        if (this.rewardManager != null) {
            this.rewardManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The flag is set before the managers are released and nulled, so handleCommand cannot
        // rebuild them during teardown.
        this.released = true;
        if (this.manager != null) {
            this.manager.release();
            this.manager = null;
        }
        if (this.intManager != null) {
            this.intManager.release();
            this.intManager = null;
        }
        if (this.rewardManager != null) {
            this.rewardManager.release();
            this.rewardManager = null;
        }
        super.onDestroy();
    }

    private void initAds() {
        if (this.manager == null) {
            aNativeActivity act = getActivity();
            this.manager = new AdsManager(act, getConfig().ads);
            // The banner sits centred at the bottom.
            FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            adsParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.manager.setLayoutParams(adsParams);
            // The banner goes into the activity's root content view, so the layout params above
            // must be FrameLayout ones.
            act.getRootContentView().addView(this.manager);
            // Without this, a manager created while the activity is running would stay idle until
            // the next onResume.
            if (isLive()) {
                this.manager.resume();
            }
        }
    }

    private void initIntAds() {
        if (this.intManager == null) {
            this.intManager = new IntAdsManager(getActivity(), getConfig().intAds, this);
            if (isLive()) {
                this.intManager.resume();
            }
        }
    }

    private void initRewardAds() {
        if (this.rewardManager == null) {
            this.rewardManager = new RewardAdsManager(getActivity(), getConfig().rewardAds, new IntAdsManager.IntAdsCallback() {
                @Override
                public void onIntAdLoaded() {
                    Ads.this.send(R_REWARD_AD_STATUS, 0, 1);
                }

                @Override
                public void onIntAdFailed() {
                    Ads.this.send(R_REWARD_AD_STATUS, 0, 2);
                }

                @Override
                public void onIntAdOpened() {
                    Ads.this.send(R_REWARD_AD_SHOW_STATUS, 0, 1);
                }

                @Override
                public void onIntAdClosed(int rewardState) {
                    // Besides the closed status 2, argI2 carries the reward result: rewardState 1
                    // gives 1, and any other value (for example 0) gives 2.
                    Ads.this.send(R_REWARD_AD_SHOW_STATUS, 0, 2, rewardState == 1 ? 1 : 2, null);
                }
            });
            if (isLive()) {
                this.rewardManager.resume();
            }
        }
    }

    @Override
    public void onIntAdLoaded() {
        send(R_INT_AD_STATUS, 0, 1);
    }

    @Override
    public void onIntAdFailed() {
        send(R_INT_AD_STATUS, 0, 2);
    }

    @Override
    public void onIntAdClosed(int rewardState) {
        // An interstitial close reports only the closed status; rewardState is ignored.
        send(R_INT_AD_SHOW_STATUS, 0, 2);
    }

    @Override
    public void onIntAdOpened() {
        send(R_INT_AD_SHOW_STATUS, 0, 1);
    }
}
