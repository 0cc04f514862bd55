/*
 * Loads and shows a Google Mobile Ads interstitial for IntAdsManager. The InterstitialAd and its
 * listener are built once, on the first load, and reused. Every later load sends a fresh request.
 * Listener events are reported through BaseIntAd: loaded or failed becomes load status, and opened
 * or closed becomes open status.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Admob ads.
 */
class AdmobInt extends BaseIntAd {
	private InterstitialAd ad;

	public AdmobInt(AdsInfo info, IntAdsManager manager) {
		super(info, manager);
	}

	@Override
	public boolean isAvailable(Activity act) {
		// supported since Gingerbread
		return (getOSVersion() >= Build.VERSION_CODES.GINGERBREAD);
	}

	@Override
	public void load(final Activity act) {
		Admob.checkInitialized();
		if (ad == null) {
			ad = new InterstitialAd(act);
			ad.setAdUnitId(info.id);
			ad.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					setLoadStatus(true);
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					setLoadStatus(false);
				}
				@Override
				public void onAdOpened() {
					setOpenStatus(true);
				}
				@Override
				public void onAdClosed() {
					setOpenStatus(false);
				}
			});
		}
		AdRequest.Builder reqB = new AdRequest.Builder();
		reqB.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
		reqB.addTestDevice("1882887211490F197BF69CDA7708A7EA");
		reqB.addTestDevice("68FD61A794D967A0811F56BE58E9D5EF");
		ad.loadAd(reqB.build());
	}

	@Override
	public void show(Activity act) {
		// If no ad is loaded, a closed status is reported at once instead of showing anything.
		if (ad.isLoaded())
			ad.show();
		else
			setOpenStatus(false);
	}

}
