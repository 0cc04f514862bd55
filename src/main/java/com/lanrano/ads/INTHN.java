package com.lanrano.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * IntAdsManager's handler: provider results, sent from any thread, are handled by the manager on
 * the given (main) looper.
 */
class INTHN extends Handler {
	private final IntAdsManager manager;

	public INTHN( IntAdsManager manager, Looper looper ){
		super( looper );
		this.manager = manager;
	}

	@Override
	public void handleMessage( Message msg ){
		manager.handleMessage( msg );
	}
}
