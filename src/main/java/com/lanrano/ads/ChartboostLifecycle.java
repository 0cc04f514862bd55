/*
 * Forwards each activity lifecycle hook to the Chartboost SDK's static methods, and starts the SDK
 * when the activity is created; the activity passed to the constructor is not kept.
 */
package com.lanrano.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public class ChartboostLifecycle implements AdsLifecycleInt{
	
	private final AdsInfo info;	
	
	public ChartboostLifecycle( Activity act, AdsInfo info ){
		this.info = info;
	}
		
	@Override
	public void onLifecycleCreate(Activity act) {
		// The SDK is started with info.id and info.bIdString before onCreate is forwarded to it.
		Chartboost.startWithAppId( act, info.id, info.bIdString );
		Chartboost.onCreate(act);
	}

	@Override
	public void onLifecycleStart(Activity act) {
		Chartboost.onStart(act);
	}

	@Override
	public void onLifecycleResume(Activity act) {
		Chartboost.onResume(act);
	}

	@Override
	public void onLifecyclePause(Activity act) {
		Chartboost.onPause(act);
	}

	@Override
	public void onLifecycleStop(Activity act) {
		Chartboost.onStop(act);
	}

	@Override
	public void onLifecycleDestroy(Activity act) {
		Chartboost.onDestroy(act);
	}

	@Override
	public boolean onLifecycleBackPressed(Activity act) {
	    return Chartboost.onBackPressed();
	}	
		
}
