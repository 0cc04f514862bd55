/*
 * Initializes Unity ads through UnityHelper with info.id when constructed, and leaves every
 * lifecycle hook empty.
 */
package com.lanrano.ads;

import android.app.Activity;

public class UnityLifecycle implements AdsLifecycleInt{
	
	public UnityLifecycle( Activity act, AdsInfo info ){
		UnityHelper.init( act, info.id, false );
	}
		
	@Override
	public void onLifecycleCreate(Activity act) {		
	}

	@Override
	public void onLifecycleStart(Activity act) {		
	}

	@Override
	public void onLifecycleResume(Activity act) {		
	}

	@Override
	public void onLifecyclePause(Activity act) {		
	}

	@Override
	public void onLifecycleStop(Activity act) {		
	}

	@Override
	public void onLifecycleDestroy(Activity act) {		
	}

	@Override
	public boolean onLifecycleBackPressed(Activity act) {
	    // The back press is never claimed here.
	    return( false );
	}	
	
}
