/*
 * Reports a Unity interstitial as loaded only if a placement the SDK announced through
 * onUnityAdsReady is still ready; load itself requests nothing. The first load registers this
 * object with UnityHelper under 1. show plays the placement and forgets it, so a later ready event
 * is needed before the next success.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityInt extends BaseIntAd implements IUnityAdsListener{
	
	private boolean inited;
	private String readyId;
	
	public UnityInt( AdsInfo info, IntAdsManager manager ){
		super( info, manager );		
	}

	@Override
	public boolean isAvailable(Activity act) {
		return( getOSVersion() >= Build.VERSION_CODES.GINGERBREAD );
	}

	@Override
	public void load(Activity act) {
		if( !inited ){
			inited = true;
			UnityHelper.addListener( 1, this );
		}
		if( readyId == null || !UnityAds.isReady( readyId )){
			setLoadStatus( false );
		}else{
			setLoadStatus( true );
		}
	}

	@Override
	public void show(Activity act) {
		if( readyId != null && UnityAds.isReady( readyId )){
			UnityAds.show( act, readyId );
			readyId = null;
		}		
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {}

	@Override
	public void onUnityAdsReady(String placementId) {
		readyId = placementId;
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		setOpenStatus( true );
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
		// Finishing in any state reports the ad as closed, without a user state.
		setOpenStatus( false );
	}

}
