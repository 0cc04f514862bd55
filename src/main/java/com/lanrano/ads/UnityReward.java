/*
 * Rewarded counterpart of UnityInt, registered with UnityHelper under 2. load reports success only
 * when the placement from the last onUnityAdsReady is still ready, and show plays it once and
 * clears readyId.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

class UnityReward extends BaseIntAd implements IUnityAdsListener{
	
	private boolean inited;
	private String readyId;
	
	public UnityReward( AdsInfo info, RewardAdsManager manager ){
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
			UnityHelper.addListener( 2, this );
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
		}else{
			// With nothing ready, show reports "not opened" at once so the manager is not left
			// waiting.
			setOpenStatus( false );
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
		// User state is 1 only when the video was watched to completion; skipped or failed videos
		// report 0.
		setOpenStatus( false, ( finishState == UnityAds.FinishState.COMPLETED ? 1 : 0 ) );
	}

}
