/*
 * Loads and shows a Chartboost rewarded video and reports load and open results through the base
 * class. The first load installs one delegate on the shared ChartboostHelperDelegate, and every
 * load then sets loadCalled and asks the SDK to cache the "Default" location. Delegate callbacks
 * only count while loadCalled is set. videoLocation holds the cached location from a successful
 * cache until the video ends or show finds it gone.
 */
package com.lanrano.ads;

import android.app.Activity;
import android.os.Build;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

class ChartboostReward extends BaseIntAd{
	
	/**
	 * inited makes sure the delegate is installed only once; loadCalled marks a pending cache
	 * request so that stray cache callbacks are ignored.
	 */
	private boolean inited, loadCalled;
	private String videoLocation;
	
	public ChartboostReward( AdsInfo info, RewardAdsManager manager ){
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
		
			ChartboostHelperDelegate.getInstance().setRewardDelegate( new ChartboostDelegate(){

				@Override
				public void didCacheRewardedVideo(String location) {					
					if( loadCalled ){
						loadCalled = false;
						if( videoLocation == null ){
							videoLocation = location;
							setLoadStatus( true );
						}							
					}					
				}

				@Override
				public void didFailToLoadRewardedVideo(
						String location,
						CBError.CBImpressionError error) {					
					if( loadCalled ){
						loadCalled = false;
						if( videoLocation == null){						
							setLoadStatus( false );
						}							
					}
				}

				@Override
				public boolean shouldDisplayRewardedVideo(String location) {										
					setOpenStatus( true );
					return( true );
				}

				// Dismiss, close and complete each clear videoLocation, so whichever arrives first
				// decides the reported user state (0 here, 1 on complete) and the others then do
				// nothing.
				@Override
				public void didDismissRewardedVideo(String location) {											
					if( videoLocation != null ){
						videoLocation = null;
						setOpenStatus( false, 0 );
					}					
				}

				@Override
				public void didCloseRewardedVideo(String location) {										
					if( videoLocation != null ){
						videoLocation = null;
						setOpenStatus( false, 0 );
					}				
				}

				@Override
				public void didCompleteRewardedVideo(String location,
						int reward) {										
					if( videoLocation != null ){
						videoLocation = null;
						setOpenStatus( false, 1 );
					}				
				}					
			});
		}		
		
		loadCalled = true;
		Chartboost.cacheRewardedVideo("Default");
	}

	@Override
	public void show(Activity act) {
		// If nothing is held, or the SDK no longer has it, this reports "not opened" so the
		// manager is not left waiting, and lets the location go so the next load counts.
		if( videoLocation != null && Chartboost.hasRewardedVideo( videoLocation )){			
			Chartboost.showRewardedVideo( videoLocation );
		}else{
			videoLocation = null;
			setOpenStatus( false );
		}
	}		

}
