package com.lanrano.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * AdsManager's handler: every message, from the manager, its load threads or a banner provider,
 * is handled by the manager on the given (main) looper.
 */
class HN extends Handler {
	private final AdsManager manager;

	public HN(AdsManager manager, Looper looper) {
		super(looper);
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		manager.handleMessage(msg);
	}
}
