/*
 * Fans Chartboost's single delegate slot out to two delegates. getInstance creates the shared
 * object once and registers it with Chartboost, and the two setters choose where interstitial and
 * rewarded-video callbacks go. Each callback checks its target for null, so events that arrive
 * before a provider has set its delegate are dropped, while the should-display questions answer
 * true.
 */
package com.lanrano.ads;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Chartboost takes one delegate. This one is set on it when first asked for, and passes the
 * interstitial callbacks to the interstitial provider's delegate and the rewarded-video callbacks
 * to the reward provider's.
 */
public class ChartboostHelperDelegate extends ChartboostDelegate{

	private static ChartboostHelperDelegate instance;

	/**
	 * Each slot holds at most one delegate: setting it again replaces the earlier one, and setting
	 * null stops forwarding for that kind of ad.
	 */
	private ChartboostDelegate intDelegate, rewardDelegate;

	/**
	 * Chartboost.setDelegate runs only on the first call, when the instance is created; later
	 * calls return the same object without registering it again.
	 */
	public static ChartboostHelperDelegate getInstance(){
		if( instance == null ){
			instance = new ChartboostHelperDelegate();
			Chartboost.setDelegate( instance );
		}
		return( instance );
	}

	public void setIntDelegate( ChartboostDelegate delegate ){
		intDelegate = delegate;
	}

	public void setRewardDelegate( ChartboostDelegate delegate ){
		rewardDelegate = delegate;
	}

	@Override
	public boolean shouldDisplayInterstitial( String location ){
		// With no delegate the ad is let through, as Chartboost does.
		return( intDelegate == null || intDelegate.shouldDisplayInterstitial( location ) );
	}

	@Override
	public void didCacheInterstitial( String location ){
		if( intDelegate != null ){
			intDelegate.didCacheInterstitial( location );
		}
	}

	@Override
	public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error ){
		if( intDelegate != null ){
			intDelegate.didFailToLoadInterstitial( location, error );
		}
	}

	@Override
	public void didDismissInterstitial( String location ){
		if( intDelegate != null ){
			intDelegate.didDismissInterstitial( location );
		}
	}

	@Override
	public void didCloseInterstitial( String location ){
		if( intDelegate != null ){
			intDelegate.didCloseInterstitial( location );
		}
	}

	/**
	 * This follows the interstitial rule: with no reward delegate set, the video is allowed to
	 * show.
	 */
	@Override
	public boolean shouldDisplayRewardedVideo( String location ){
		return( rewardDelegate == null || rewardDelegate.shouldDisplayRewardedVideo( location ) );
	}

	@Override
	public void didCacheRewardedVideo( String location ){
		if( rewardDelegate != null ){
			rewardDelegate.didCacheRewardedVideo( location );
		}
	}

	@Override
	public void didFailToLoadRewardedVideo( String location, CBError.CBImpressionError error ){
		if( rewardDelegate != null ){
			rewardDelegate.didFailToLoadRewardedVideo( location, error );
		}
	}

	@Override
	public void didDismissRewardedVideo( String location ){
		if( rewardDelegate != null ){
			rewardDelegate.didDismissRewardedVideo( location );
		}
	}

	@Override
	public void didCloseRewardedVideo( String location ){
		if( rewardDelegate != null ){
			rewardDelegate.didCloseRewardedVideo( location );
		}
	}

	/**
	 * The reward amount goes to the reward provider's delegate unchanged, and only when that
	 * delegate is set.
	 */
	@Override
	public void didCompleteRewardedVideo( String location, int reward ){
		if( rewardDelegate != null ){
			rewardDelegate.didCompleteRewardedVideo( location, reward );
		}
	}
}
