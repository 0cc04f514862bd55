package com.lanrano.ads;

import android.app.Activity;

/**
 * An ad SDK's part in the activity's lifecycle. The activity makes one for each configured
 * provider type that has such a class, by its (Activity, AdsInfo) constructor.
 */
public interface AdsLifecycleInt {
	public void onLifecycleCreate( Activity act );
	public void onLifecycleStart( Activity act );
	public void onLifecycleResume( Activity act );
	public void onLifecyclePause( Activity act );
	public void onLifecycleStop( Activity act );
	public void onLifecycleDestroy( Activity act );

	/**
	 * true when the SDK took the back press; it then goes no further.
	 */
	public boolean onLifecycleBackPressed( Activity act );
}
