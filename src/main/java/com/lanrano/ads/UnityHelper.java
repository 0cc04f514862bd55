package com.lanrano.ads;

import android.app.Activity;
import android.util.SparseArray;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Unity Ads takes one listener. This one passes each callback on to every listener added under a
 * key (1 interstitial, 2 rewarded video); a later listener under the same key replaces the earlier.
 * Providers add theirs on their first load, after Unity may have said that placements are ready,
 * so a listener added is told at once of the placements ready and not yet started.
 */
public class UnityHelper{

	private static final SparseArray<IUnityAdsListener> listeners = new SparseArray<IUnityAdsListener>();
	private static final Set<String> readyIds = new LinkedHashSet<String>();

	private static final IUnityAdsListener listener = new IUnityAdsListener(){

		@Override
		public void onUnityAdsReady( String placementId ){
			readyIds.add( placementId );
			for( int x = 0; x < listeners.size(); x++ ){
				listeners.valueAt( x ).onUnityAdsReady( placementId );
			}
		}

		@Override
		public void onUnityAdsStart( String placementId ){
			readyIds.remove( placementId );
			for( int x = 0; x < listeners.size(); x++ ){
				listeners.valueAt( x ).onUnityAdsStart( placementId );
			}
		}

		@Override
		public void onUnityAdsFinish( String placementId, UnityAds.FinishState finishState ){
			for( int x = 0; x < listeners.size(); x++ ){
				listeners.valueAt( x ).onUnityAdsFinish( placementId, finishState );
			}
		}

		@Override
		public void onUnityAdsError( UnityAds.UnityAdsError unityAdsError, String message ){
			for( int x = 0; x < listeners.size(); x++ ){
				listeners.valueAt( x ).onUnityAdsError( unityAdsError, message );
			}
		}
	};

	public static void init( Activity act, String gameId, boolean testMode ){
		readyIds.clear();
		UnityAds.initialize( act, gameId, listener, testMode );
	}

	public static void addListener( int key, IUnityAdsListener l ){
		listeners.put( key, l );
		for( String id : readyIds ){
			l.onUnityAdsReady( id );
		}
	}
}
