package com.lanrano.ads;

import android.content.Context;

/**
 * Rewarded video: the same waterfall as interstitials, over the *Reward providers. They are made
 * by their (AdsInfo, RewardAdsManager) constructors, as IntAdsManager looks them up by getClass().
 * The callback's closed state is 1 when the user was rewarded.
 */
public class RewardAdsManager extends IntAdsManager{

	public RewardAdsManager( Context ctx, AdsInfo[] info, IntAdsCallback cb ){
		super( ctx, info, cb );
	}

	@Override
	protected String getProviderName( AdsInfo i ){
		String name;
		switch( i.type ){
			case AdsInfo.PROVIDER_ADMOB: name = "AdmobReward"; break;
			case AdsInfo.PROVIDER_UNITY: name = "UnityReward"; break;
			case AdsInfo.PROVIDER_CHARTBOOST: name = "ChartboostReward"; break;
			default: name = null; break;
		}
		return( name );
	}
}
