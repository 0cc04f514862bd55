/*
 * Loads and shows a Google Mobile Ads rewarded video for RewardAdsManager. The first load stores
 * the activity and takes the SDK's rewarded-video instance. It attaches a listener that maps
 * loaded and failed to load status, and opened and closed to open status. Each load then requests
 * the unit named in info.id. onRewarded sets receivedReward, and the close event reads it, so the
 * closed status carries 1 when a reward was earned and 0 otherwise.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Admob rewarded video
 */
public class AdmobReward extends BaseIntAd {
	private RewardedVideoAd ad;
	private Activity act;
	private boolean receivedReward;
	
	public AdmobReward(AdsInfo info, RewardAdsManager manager) {
		super(info, manager);
	}

	@Override
	public boolean isAvailable(Activity act) {
		return (getOSVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}

	@Override
	public void load(final Activity act) {
		Admob.checkInitialized();
		if (ad == null) {
			// Only the activity from the first load is kept; resume, pause and release pass this
			// one to the ad.
			this.act = act;
			ad = MobileAds.getRewardedVideoAdInstance(act);
			ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
				@Override
				public void onRewardedVideoAdLoaded() {
					setLoadStatus(true);
				}
				@Override
				public void onRewardedVideoAdOpened() {
					setOpenStatus(true);
				}
				@Override
				public void onRewardedVideoStarted() {}
				@Override
				public void onRewardedVideoAdClosed() {
					// 1 - reward received, 0 - cancelled
					setOpenStatus(false, receivedReward ? 1 : 0);
					// Reset after reporting, so a later close without a reward reports 0.
					receivedReward = false;
				}
				@Override
				public void onRewarded(RewardItem rewardItem) {
					receivedReward = true;
				}
				@Override
				public void onRewardedVideoAdLeftApplication() {}
				@Override
				public void onRewardedVideoAdFailedToLoad(int errorCode) {
					setLoadStatus(false);
				}
			});
		}
		AdRequest.Builder reqB = new AdRequest.Builder();
		reqB.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		ad.loadAd(info.id, reqB.build());
	}

	@Override
	public void show(Activity act) {
		// Cleared before showing, so a reward earned on an earlier view cannot count for this one.
		receivedReward = false;
		if (ad != null && ad.isLoaded())
			ad.show();
		else
			setOpenStatus(false);
	}

	@Override
	public void resume() {
		super.resume();
		if (ad != null)
			ad.resume(act);
	}

	@Override
	public void pause() {
		if (ad != null)
			ad.pause(act);
		super.pause();
	}

	@Override
	public void release() {
		if (ad != null) {
			ad.destroy(act);
			ad = null;
		}
		act = null;
		super.release();
	}
}
