/*
 * Runs a waterfall of interstitial providers over the AdsInfo array: loadAd asks the provider at
 * providerIndex to load, and each failure moves on to the next entry until one succeeds or the
 * list ends. Providers are built by reflection on first use and cached by type. Provider results
 * arrive through onProviderStatus and onProviderOpenStatus and are queued as messages on a handler
 * over the main looper, and handleMessage turns them into IntAdsCallback calls. After release, or
 * when there are no ads, the loading, showing and callback paths do nothing.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.lang.reflect.Constructor;

public class IntAdsManager{
	
	private static final int MSG_PROVIDER_STATUS = 1;
	private static final int MSG_OPEN_STATUS = 2;
	
	private IntAdsCallback cb;
	private Activity act;
	
	private boolean released;
	
	private final boolean hasAds;
	private SparseArray<BaseIntAd> providers;
	private AdsInfo[] info;
	private INTHN handler;
	
	private boolean hasLoaded, isLoading;
	private int providerIndex;
	
	public IntAdsManager( Context ctx, AdsInfo[] info, IntAdsCallback cb ){
		this.act = (Activity) ctx;
		// With no entries, or when AdsManager.isMonkey() is true, cb, info and handler stay null.
		if( info == null || info.length < 1 || AdsManager.isMonkey() ){
			hasAds = false;
		}else{
			hasAds = true;
			this.cb = cb;
			this.info = info;
			handler = new INTHN( this, Looper.getMainLooper() );
		}
	}
	
	public IntAdsCallback getCallback(){
	    return( cb );
	}
	
	private BaseIntAd getProviderById( AdsInfo i ){
		if( i == null ){
			return( null );
		}
		if( providers == null ){
			providers = new SparseArray<BaseIntAd>( info.length );
		}
		BaseIntAd ip = providers.get( i.type );
		if( ip == null ){
			String name = getProviderName( i );
			if( name != null ){
				try{
					@SuppressWarnings( "unchecked" )
					Class<? extends BaseIntAd> cs = (Class<? extends BaseIntAd>) Class.forName( "com.lanrano.ads."+name );
					Constructor<? extends BaseIntAd> ctr = cs.getConstructor( AdsInfo.class, getClass() );
					ip = ctr.newInstance( i, this );
					providers.put( i.type, ip );
				}catch( Exception e ){
					ip = null;
				}
			}
		}
		return( ip );
	}
	
	protected String getProviderName( AdsInfo i ){
		String name;
		switch( i.type ){
			case AdsInfo.PROVIDER_ADMOB: name = "AdmobInt"; break;
			case AdsInfo.PROVIDER_MM: name = "MMediaInt"; break;
			case AdsInfo.PROVIDER_AMAZON: name = "AmazonInt"; break;
			case AdsInfo.PROVIDER_SMAATO: name = "SmaatoInt"; break;
			case AdsInfo.PROVIDER_UNITY: name = "UnityInt"; break;
			case AdsInfo.PROVIDER_APPLOVIN: name = "AppLovinInt"; break;
			case AdsInfo.PROVIDER_COLORTV: name = "ColorTVInt"; break;
			case AdsInfo.PROVIDER_CHARTBOOST: name = "ChartboostInt"; break;
			default: name = null; break;
		}
		return( name );
	}	
	
	public void resume(){
		BaseIntAd ip = getCurrentAd();
		if( ip != null ){
			ip.resume();
		}
	}
	
	public void pause(){
		BaseIntAd ip = getCurrentAd();
		if( ip != null ){
			ip.pause();
		}
	}
	
	public void release(){
		if( hasAds ){
			BaseIntAd ip = getCurrentAd();
			if( ip != null ){
				ip.release();
			}
			released = true;
			act = null;
			providers = null;			
			cb = null;
		}
	}

	public boolean hasAds() {
		return( hasAds );
	}

	public void loadAd() {
		// Only one load runs at a time, and none starts while an ad is already loaded.
		if( hasAds && !isLoading && !released && !hasLoaded ){
			isLoading = true;		
			
			// Empty entries and unavailable or unbuildable providers go straight to the failure
			// path, which advances providerIndex.
			if( info[ providerIndex ].isEmpty ){
				onProviderStatusInternal( false );
			}else{
				BaseIntAd ip = getProviderById( info[ providerIndex ] );
				if( ip != null && ip.isAvailable( act )){
					ip.load( act );
				}else{			
					onProviderStatusInternal( false );
				}
			}
		}
	}
	
	protected BaseIntAd getCurrentAd(){
		return( ( hasAds && !released ) ? getProviderById( info[ providerIndex ] ) : null );
	}

	public boolean hasLoaded() {
		return( hasLoaded );
	}
	
	public boolean showAd(){
		boolean shown = false;
		if( hasAds && !released && hasLoaded ){
		
			BaseIntAd ip = getProviderById( info[ providerIndex ] );
			ip.show( act );
			
			hasLoaded = false;
			// Resetting providerIndex makes the next load start again from the first provider.
			providerIndex = 0;
			shown = true;
		}
		return( shown );
	}

	public void onProviderStatus(boolean success) {
		// The flag travels in arg1 as 1 or 0, and handleMessage reads it back.
		handler.sendMessage( Message.obtain( null, MSG_PROVIDER_STATUS, ( success ? 1 : 0 ), 0 ) );
	}
	
	public void onProviderOpenStatus(boolean opened, int userState) {
		handler.sendMessage( Message.obtain( null, MSG_OPEN_STATUS, ( opened ? 1 : 0 ), userState ) );
	}
	
	private void onProviderStatusInternal( boolean success ){
		if( !released ){
			isLoading = false;
			
			if( success ){
			
				hasLoaded = true;
				cb.onIntAdLoaded();
				
			}else{
			
				// failCalled keeps onIntAdFailed from being sent twice when an already loaded ad
				// fails and the list is also exhausted.
				boolean failCalled = false;
				if( hasLoaded ){
					hasLoaded = false;
					failCalled = true;
					cb.onIntAdFailed();
				}
			
				// Example with three entries that all fail: index 0 moves to 1, 1 moves to 2, and
				// 2 resets to 0 and sends onIntAdFailed once.
				if( providerIndex < ( info.length - 1 ) ){
					providerIndex++;
					loadAd();
				}else{
					providerIndex = 0;
					if( !failCalled ){
						cb.onIntAdFailed();
					}
				}
			
			}
		}
	}		
	
	private void onProviderOpenStatusInternal( boolean opened, int userState ){
		if( !released ){
			if( opened ){
				cb.onIntAdOpened();
			}else{
				cb.onIntAdClosed( userState );
			}
		}
	}
	
	public interface IntAdsCallback {
		public void onIntAdLoaded();	
		public void onIntAdFailed();
		
		public void onIntAdOpened();
		public void onIntAdClosed( int userState );
	}
	
	public void handleMessage( Message msg ){
		switch( msg.what ){
			
			case MSG_PROVIDER_STATUS:
				onProviderStatusInternal( msg.arg1 == 1 );
			break;
			case MSG_OPEN_STATUS:
				onProviderOpenStatusInternal( msg.arg1 == 1, msg.arg2 );
			break;
		}
	}			
	
}
