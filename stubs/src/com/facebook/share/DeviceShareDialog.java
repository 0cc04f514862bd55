/* Stand-in for the Facebook SDK's DeviceShareDialog (sharing on a TV), which can't be had here. It
 * shows content that has what it needs, and finishes later on the main looper as a user who posts
 * it. */
package com.facebook.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public class DeviceShareDialog {
    public static class Result {
    }

    private FacebookCallback<Result> callback;

    public DeviceShareDialog(Activity act) {
    }

    public boolean canShow(ShareContent content) {
        return content.isComplete();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new Result());
            }
        });
    }
}
