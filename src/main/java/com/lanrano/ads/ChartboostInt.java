/*
 * Interstitial provider backed by the Chartboost SDK. The first load installs a delegate through
 * ChartboostHelperDelegate; every load then sets loadCalled and asks the SDK to cache the
 * "Default" location. loadCalled makes only the answer to our own request count. videoLocation
 * holds the cached location from a success until the ad is dismissed, closed or found missing at
 * show time, so one load success is reported per shown ad.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Chartboost ads.
 */
class ChartboostInt extends BaseIntAd {
	private boolean loadCalled;
	private boolean inited;
	private String videoLocation;
	
	public ChartboostInt(AdsInfo info, IntAdsManager manager) {
		super(info, manager);
	}

	@Override
	public boolean isAvailable(Activity act) {
		// supported since Gingerbread
		return (getOSVersion() >= Build.VERSION_CODES.GINGERBREAD);
	}

	@Override
	public void load(final Activity act) {
		if (!inited) {
			inited = true;
			ChartboostHelperDelegate.getInstance().setIntDelegate(new ChartboostDelegate() {
				@Override
				public boolean shouldDisplayInterstitial(String location) {
					// Opening is reported when the SDK asks whether to display, and display is
					// always allowed.
					setOpenStatus(true);
					return true;
				}
				@Override
				public void didCacheInterstitial(String location) {
					if (loadCalled) {
						loadCalled = false;
						// If a location is already held, a success was already reported, so a
						// second cache event is not reported again.
						if (videoLocation == null) {
							videoLocation = location;
							setLoadStatus(true);
						}
					}
				}
				@Override
				public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
					if (loadCalled) {
						loadCalled = false;
						if (videoLocation == null)
							setLoadStatus(false);
					}
				}
				@Override
				public void didDismissInterstitial(String location) {
					// Dismiss and close can both arrive. Clearing videoLocation on the first one
					// lets only one closed status reach the manager.
					if (videoLocation != null) {
						videoLocation = null;
						setOpenStatus(false);
					}
				}
				@Override
				public void didCloseInterstitial(String location) {
					if (videoLocation != null) {
						videoLocation = null;
						setOpenStatus(false);
					}
				}
			});
		}
		loadCalled = true;
		Chartboost.cacheInterstitial("Default");
	}

	@Override
	public void show(Activity act) {
		// If nothing is cached, "closed" is reported at once and the location is let go, so the
		// next load counts.
		if (videoLocation != null && Chartboost.hasInterstitial(videoLocation))
			Chartboost.showInterstitial(videoLocation);
		else {
			videoLocation = null;
			setOpenStatus(false);
		}
	}

}
