/*
 * A FrameLayout that shows one banner at a time from an ordered list of AdsInfo entries, moving to
 * the next entry whenever one fails. show picks the next non-null entry, and a background thread
 * builds its provider class by reflection. The result comes back as MSG_LOAD or MSG_LOAD_FAILED,
 * sent to a handler created on the main looper. The provider is then started with load() and
 * reports MSG_START_OK or MSG_LOAD_FAILED. On success the banner slides up from the bottom, and a
 * positive delay hides it again through MSG_DELAY.
 */
package com.lanrano.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class AdsManager extends FrameLayout {
	protected static final int DURATION = 400;
	private static final int MSG_LOAD = 1;
	private static final int MSG_DELAY = 2;
	public static final int MSG_LOAD_FAILED = 3;
	public static final int MSG_START_OK = 4;
	
	/**
	 * The isUserAMonkey lookup is done only once; the Method stays null if it cannot be found.
	 */
	private static boolean monkeyChecked;
	private static Method isUserAMonkey;
	
	private final HN handler;
	private final AdsInfo info[];
	private final boolean hasAds;
	private boolean isVisible;
	private boolean isAnimVisible;
	private boolean released;
	private boolean isLive;
	private BaseAd currentProvider;
	private boolean currentProviderAdded;
	private int currentProviderIndex = 0;
	private boolean isLoading;
	private long currentDelay;
	private boolean currentProviderStarted;
	private boolean currentProviderOk;
	private boolean hasLayout;
	private AdsInfo delayedInfo;
	
	/**
	 * With no entries, or while the monkey test tool drives the device, hasAds is false and there
	 * is no handler; show, hide and release then do nothing.
	 */
	public AdsManager(Context ctx, AdsInfo info[]) {
		super(ctx);
		if (info != null && info.length > 0 && !isMonkey()) {
			hasAds = true;
			this.info = info;
			handler = new HN(this, Looper.getMainLooper());
		} else {
			hasAds = false;
			this.info = null;
			handler = null;
		}
	}
	
	public boolean hasAds() {
		return hasAds;
	}
	
	public void show() {
		show(0);
	}
	
	/**
	 * A hideDelay of 0 keeps the banner shown, and a positive value hides it after that many ms
	 * (show(5000) hides it 5 s after it appears). A negative value keeps the previous delay. A
	 * repeat call while visible with the same delay does nothing.
	 */
	public void show(long hideDelay) {
		if (hasAds && (!isVisible || currentDelay != hideDelay)) {
			isVisible = true;
			if (hideDelay > -1)
				currentDelay = hideDelay;
			handler.removeMessages(MSG_DELAY);
			if (currentProviderOk) {
				playShowAnimation();
				if (currentDelay > 0)
					handler.sendEmptyMessageDelayed(MSG_DELAY, currentDelay);
			} else {
				// If there is no provider yet, the next entry is loaded. If a provider was loaded
				// while hidden but not yet started, it is started now.
				if (currentProvider == null)
					loadNextProvider();
				else if (!currentProviderStarted)
					startProvider();
			}
		}
	}
	
	public void hide() {
		if (isVisible && hasAds) {
			isVisible = false;
			handler.removeMessages(MSG_DELAY);
			if (currentProviderOk)
				playHideAnimation();
		}
	}
	
	public void resume() {
		isLive = true;
		if (currentProviderOk && currentProvider != null) {
			if (!currentProvider.isLive() && isAnimVisible)
				currentProvider.resume();
		}
	}
	
	public boolean isLive() {
		return isLive;
	}
	
	public void pause() {
		if (currentProviderOk && currentProvider != null) {
			if (currentProvider.isLive())
				currentProvider.pause();
		}
		isLive = false;
	}
	
	public void release() {
		if (hasAds) {
			// Set first, so that messages still queued are ignored by handleMessage and a worker
			// thread that has not yet run does nothing.
			released = true;
			if (isLive)
				pause();
			clearCurrentProvider();
			handler.removeMessages(MSG_DELAY);
			handler.removeMessages(MSG_LOAD);
			handler.removeMessages(MSG_LOAD_FAILED);
		}
	}
	
	private void clearCurrentProvider() {
		if (currentProvider != null) {
			currentProviderStarted = false;
			if (currentProvider.isLive())
				currentProvider.pause();
			if (currentProviderAdded) {
				currentProviderAdded = false;
				removeView(currentProvider);
			}
			currentProvider.release();
			currentProvider = null;
		}
	}

	/**
	 * Null entries are skipped. The index never goes back, so entries [null, A, B] load A first,
	 * and after B fails nothing more is tried. isLoading stops a second load from starting while
	 * one is running.
	 */
	private void loadNextProvider() {
		if (!isLoading) {
			int cnt = info.length;
			if (currentProviderIndex < cnt) {
				AdsInfo i;
				do {
					if (currentProviderIndex >= cnt)
						return;
					i = info[currentProviderIndex];
					currentProviderIndex++;
				} while (i == null);
				loadProvider(i);
			}
		}
	}
	
	private void loadProvider(final AdsInfo info) {
		isLoading = true;
		// While not yet attached to a window, the entry is parked in delayedInfo and loaded from
		// onAttachedToWindow.
		if (getWindowAttachCount() == 0)
			delayedInfo = info;
		else
			loadProviderDelayed(info);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (delayedInfo != null) {
			final AdsInfo i = delayedInfo;
			post(new Runnable() {
				@Override
				public void run() {
					loadProviderDelayed(i);
				}
			});
			delayedInfo = null;
		}
	}
	
	/**
	 * Runs off the main thread, and results come back only as handler messages. The class must
	 * exist in this package with a (Context, AdsInfo, Handler) constructor; otherwise reflection
	 * throws and the entry counts as failed.
	 */
	private void loadProviderDelayed(final AdsInfo info) {
		(new Thread(new Runnable() {
			@Override
			public void run() {
				if (!released) {
					String pName = getProviderById(info.type);
					if (!info.isEmpty && pName != null) {
						try {
							Class<? extends BaseAd> cls = (Class<? extends BaseAd>)Class.forName("com.lanrano.ads."+pName);
					    	Constructor<? extends BaseAd> ctor = cls.getConstructor(Context.class, AdsInfo.class, Handler.class);   		
					    	BaseAd ad = ctor.newInstance(getContext(), info, handler);
					    	if (!ad.isAvailable())
					    		handler.sendEmptyMessage(MSG_LOAD_FAILED);
					    	else {
					    		Message msg = Message.obtain(null, MSG_LOAD, ad);
								handler.sendMessage(msg);
					    	}
						} catch (Exception ex) {
							handler.sendEmptyMessage(MSG_LOAD_FAILED);
						}
					} else
						handler.sendEmptyMessage(MSG_LOAD_FAILED);
				}
			}
		})).start();
	}
	
	private void onProviderLoaded(BaseAd ad) {
		isLoading = false;
		if (!released) {
			currentProvider = ad;
			if (isVisible)
				startProvider();
		}
	}
	
	private void onProviderLoadFailed() {
		isLoading = false;
		// Ignored once a provider has started successfully, so a late failure does not replace a
		// working banner.
		if (!released && !currentProviderOk) {
			clearCurrentProvider();
			if (isVisible)
				loadNextProvider();
		}
	}
	
	private void playShowAnimation() {
		if (!isAnimVisible) {
			isAnimVisible = true;				
			setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
			// The provider view is added, invisible, only on the first show. The slide is posted
			// to run after layout, and it re-checks isAnimVisible in case hide came first.
			if (!currentProviderAdded) {
				setInitialState(currentProvider, getHeight());
				currentProviderAdded = true;
				addView(currentProvider);
			}
			currentProvider.post(new Runnable() {
				@Override
				public void run() {
					if (isAnimVisible && currentProvider != null) {
						if (!hasLayout) {
							hasLayout = true;
							requestLayout();
						}
						showAnimation(currentProvider, getHeight());
					}
				}
			});
		}
	}

	private void playHideAnimation() {
		if (isAnimVisible) {
			isAnimVisible = false;
			setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
			hideAnimation(currentProvider, getHeight());
		}
	}
	
	private void startProvider() {
		if (!currentProviderStarted) {
			// The provider's request starts only once; its result comes back as MSG_START_OK or
			// MSG_LOAD_FAILED.
			currentProviderStarted = true;
			currentProvider.load();
		}
	}
	
	private void onProviderStartOk() {
		currentProviderOk = true;
		if (isVisible) {
			playShowAnimation();
			if (currentDelay > 0)
				handler.sendEmptyMessageDelayed(MSG_DELAY, currentDelay);
		}
	}
	
	/**
	 * Only these five types map to a class name. Any other type, Chartboost for example, returns
	 * null and fails at once as a banner.
	 */
	private String getProviderById(int id) {
		switch (id) {
		case AdsInfo.PROVIDER_AMAZON:
			return "Amazon";
		case AdsInfo.PROVIDER_ADMOB:
			return "Admob";
		case AdsInfo.PROVIDER_SMAATO:
			return "Smaato";
		case AdsInfo.PROVIDER_MM:
			return "MMedia";
		case AdsInfo.PROVIDER_INMOBI:
			return "InMobi";
		default:
			return null;
		}
	}
	
	private void setInitialState(View view, int containerHeight) {
		view.setVisibility(View.INVISIBLE);
	}
	
	private void showAnimation(BaseAd view, int containerHeight) {
		// Slides up from containerHeight pixels below its place over DURATION ms; with a height of
		// 50 it starts 50 px lower. The provider is resumed if this manager is live.
		TranslateAnimation animation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, 
			Animation.RELATIVE_TO_SELF, 0.0f, 
			Animation.ABSOLUTE, containerHeight, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(DURATION);
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
		if (isLive && !view.isLive())
			view.resume();
	}

	private void hideAnimation(BaseAd view, int containerHeight) {
		TranslateAnimation animation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, 
			Animation.RELATIVE_TO_SELF, 0.0f, 
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, containerHeight);
		animation.setDuration(DURATION);
		// The provider is paused before it slides down out of view.
		if (view.isLive())
			view.pause();
		view.startAnimation(animation);
		view.setVisibility(View.INVISIBLE);
	}
	
	public void handleMessage(Message msg) {
		if (!released) {
			switch (msg.what) {
			case MSG_LOAD:
				onProviderLoaded((BaseAd)msg.obj);
				break;
			case MSG_DELAY:
				// The auto-hide timer fired: this acts like hide() without touching the timer
				// again.
				isVisible = false;
				playHideAnimation();
				break;
			case MSG_LOAD_FAILED:
				onProviderLoadFailed();
				break;
			case MSG_START_OK:
				onProviderStartOk();
				break;
			}
		}
	}
	
	/**
	 * Returns false when the method is missing or the call fails.
	 */
	public static boolean isMonkey() {
		if (!monkeyChecked) {
			monkeyChecked = true;
			try {
				isUserAMonkey = ActivityManager.class.getMethod("isUserAMonkey");
	    	} catch (Exception ex) {}
		}
		if (isUserAMonkey != null) {
			try {
				return (Boolean)isUserAMonkey.invoke(null);
			} catch (Exception ex) {}
		}
		return false;
	}
}
