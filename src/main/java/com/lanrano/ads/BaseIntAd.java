/*
 * Base for full-screen ad providers driven by IntAdsManager. Subclasses load and show their ad and
 * report load results and open or close changes back to the manager. The one-argument
 * setOpenStatus sends a user state of 0.
 */
package com.lanrano.ads;

import android.app.Activity;

abstract class BaseIntAd {
	protected final AdsInfo info;
	private final IntAdsManager manager;
	
	public BaseIntAd(AdsInfo info, IntAdsManager manager) {
		this.info = info;
		this.manager = manager;
	}

	public abstract boolean isAvailable(Activity act);
	
	public abstract void load(Activity act);
	
	public void resume() {}
	
	public abstract void show(Activity act);
	
	public void pause() {}
	
	public void release() {}
	
	protected static int getOSVersion() {
		return BaseAd.getOSVersion();
	}
	
	protected void setLoadStatus(boolean status) {
		manager.onProviderStatus(status);
	}
	
	protected void setOpenStatus(boolean status) {
		setOpenStatus(status, 0);
	}
	
	protected void setOpenStatus(boolean status, int userState) {
		manager.onProviderOpenStatus(status, userState);
	}
	
}
