/* Stand-in for the Facebook SDK's LoginManager, which can't be had here. Its login dialog finishes
 * later on the main looper as the device's user who accepts: GraphServer grants the permissions
 * asked and gives a token, which becomes the current one. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphServer;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity act, Collection<String> permissions) {
        logIn(act, permissions);
    }

    public void logInWithPublishPermissions(Activity act, Collection<String> permissions) {
        logIn(act, permissions);
    }

    /** The device flow (a code entered on another device) ends the same way here. */
    public void setLoginBehavior(LoginBehavior behavior) {
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity act, Collection<String> permissions) {
        final String appId = act.getPackageName();
        final ArrayList<String> asked = new ArrayList<>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = GraphServer.get().logIn(appId, asked);
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
