/*
 * Base view for one banner provider placed by AdsManager. Subclasses implement isAvailable and
 * extend load, and call onLoadOk or onLoadFailed when their request ends. Only the first of these
 * calls sends a message to the manager's handler; later calls are dropped. resume and pause update
 * the isLive flag and then call the onResume or onPause hook.
 */
package com.lanrano.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

abstract class BaseAd extends FrameLayout {
	private static int osVer = 0;
	private static float density;
	private final Handler handler;
	private boolean loadMSGSent;
	private boolean isLive;
	protected final AdsInfo info;
	
	public BaseAd(Context context, AdsInfo info, Handler handler) {
		super(context);
		this.info = info;
		this.handler = handler;
	}
	
	public abstract boolean isAvailable();

	public void load() {
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	public final void resume() {
		isLive = true; // important to be before onResume()
		onResume();
	}	
	
	protected void onResume() {}
	
	public final boolean isLive() {
		return isLive;
	}
	
	public final void pause() {
		isLive = false; // important to be before onPause()
		onPause();
	}
	
	protected void onPause() {}
	
	public void release() {}
	
	protected void onLoadFailed() {
		if (!loadMSGSent) {
			loadMSGSent = true;
			handler.sendEmptyMessage(AdsManager.MSG_LOAD_FAILED);
		}
	}
	
	protected void onLoadOk() {
		if (!loadMSGSent) {
			loadMSGSent = true;
			handler.sendEmptyMessage(AdsManager.MSG_START_OK);
		}
	}
	
	/**
	 * SDK_INT is read by reflection once and cached. If the field cannot be read, the version
	 * falls back to CUPCAKE.
	 */
	public static int getOSVersion() {
		if (osVer > 0)
			return osVer;
		try {
			osVer = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(null);
	    } catch (Exception ex){
	    	osVer = Build.VERSION_CODES.CUPCAKE;
	    }
		return osVer;
	}
	
	protected int toPixels(int size) {
		if (density == 0) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			density = dm.density;
		}
        // Rounds dp to the nearest pixel: 50 dp at density 1.5 gives 75 + 0.5 = 75.5, which the
        // cast truncates to 75. Density is read once and cached for all instances.
        return (int)(size * density + 0.5f);
	}
	
}
