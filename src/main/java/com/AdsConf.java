package com;

import android.app.Activity;

import com.lanrano.ads.Admob;
import com.lanrano.ads.AdsInfo;
import com.lanrano.fbprovider.FBProvider;
import com.dorbebex.anativehelper.providers.FBBaseProvider;

/*
 * Class with configuration of ads providers.
 * 
 * Constructors description:
 * 		AdsInfo(int type) - provider that doesn't need any information like ids, etc
 * 		AdsInfo(int type, String id) - provider that uses a string id
 * 		AdsInfo(int type, String id, String bIdString) - provider that uses two string ids
 * 		AdsInfo(int type, String id, boolean useLocation) - provider that uses a string id and location
 * 		AdsInfo(int type, boolean useLocation, int bId1, int bId2) - provider that uses numeric ids
 * 		AdsInfo(int type, boolean isEmpty) - empty provider
 */

/**
 * Please, edit this class according to your requirements.
 */
public class AdsConf {
	/** Admob application id */
	private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	/** Chartboost info */
	private static final AdsInfo CHARTBOOST_INFO = new AdsInfo(AdsInfo.PROVIDER_CHARTBOOST, 
			"YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", true);
	
	/**
	 * Generate interstitial ads list.
	 * 
	 * @param act activity
	 * @param isTv leanback mode.
	 */
	public static AdsInfo[] getIntConf(Activity act, boolean isTv) {
		AdsInfo[] res;
		
		// On TV no interstitial providers are configured, and null is returned as the empty list.
		if (isTv) {
			res = null;
		} else {
			// Admob must be initialized before an Admob provider loads, because its load() throws
			// otherwise. Repeat calls are ignored.
			Admob.initialize(act, ADMOB_APP_ID);
			res = new AdsInfo[] {
				new AdsInfo(AdsInfo.PROVIDER_ADMOB, "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"),
				CHARTBOOST_INFO
			};
		}
		
		return res;
	}
	
	/**
	 * Generate rewarded video ads list.
	 * 
	 * @param act activity
	 * @param isTv leanback mode.
	 */
	public static AdsInfo[] getRewardConf(Activity act, boolean isTv) {
		AdsInfo[] res;
		
		if (isTv) {
			res = null;
		} else {
			// This is the same initialization as for interstitials. Whichever list is built first
			// does the work.
			Admob.initialize(act, ADMOB_APP_ID);
			res = new AdsInfo[] {
				new AdsInfo(AdsInfo.PROVIDER_ADMOB, "YOUR_ADMOB_REWARDED_UNIT_ID"),
				CHARTBOOST_INFO
			};
		}
		
		return res;
	}

	/**
	 * Generate FB provider
	 */
	public static FBBaseProvider getFBProvider() {
		// Each call returns a new provider instance.
		return new FBProvider();
	}
	
}
