/*
 * Shows a banner ad inside the BaseAd frame using the Google Mobile Ads AdView. A static flag
 * records whether the SDK has been started with an app id, and initialize must run before load,
 * which throws otherwise. load builds the view and attaches a listener that reports success or
 * failure through BaseAd's onLoadOk and onLoadFailed, then requests an ad. onResume, onPause and
 * release pass the lifecycle on to the view.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Admob extends BaseAd {
	private static boolean initialized;
	private AdView ad;

	public Admob(Context context, AdsInfo info, Handler handler) {
		super(context, info, handler);
	}
	
	/**
	 * Only the first call starts the SDK. Later calls return at once, even with a different or
	 * null id.
	 */
	public static void initialize(Context ctx, String appId) {
		if (!initialized) {
			if (appId == null)
				throw new RuntimeException("Admob applicationId is null");
			MobileAds.initialize(ctx, appId);
			initialized = true;
		}
	}
	
	public static void checkInitialized() {
		if (!initialized)
			throw new RuntimeException("Admob is not initialize with appId. Call Admob::initialize()");
	}
	
	@Override
	public boolean isAvailable() {
		return (getOSVersion() >= Build.VERSION_CODES.GINGERBREAD);
	}

	@Override
	public void load() {
		super.load();
		checkInitialized();
		try {
			// The context given to the constructor must be an Activity; any other kind throws
			// here, and the catch below reports it as a load failure.
			ad = new AdView((Activity)getContext());
			ad.setAdSize(AdSize.BANNER);
			ad.setAdUnitId(info.id);
			ad.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					onLoadOk();
				}
				@Override
				public void onAdFailedToLoad(int errorCode) {
					onLoadFailed();
				}
			});
			addView(ad);
			AdRequest req = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("1882887211490F197BF69CDA7708A7EA")
				.build();
			ad.loadAd(req);
		} catch (Exception ex) {
			onLoadFailed();
		}
	}
	
	@Override
	protected void onResume() {
		if (ad != null)
			ad.resume();
	}

	@Override
	protected void onPause() {
		if (ad != null)
			ad.pause();
	}
	
	@Override
	public void release() {
		if (ad != null) {
			try {
				removeView(ad);
			} catch (Exception ex) {}
			// The listener is removed before destroy, so this instance gets no further load
			// callbacks.
			ad.setAdListener(null);
			ad.destroy();
			ad = null;
		}
		super.release();
	}	

}
