/* Stand-in for the Facebook SDK's GameRequestDialog, which can't be had here. It finishes later on
 * the main looper as the signed-in user who sends the request: GraphServer stores it and gives its
 * id. With no one signed in it fails; with no recipients named there is nobody to pick (the stand-in
 * server knows no friends), so the user cancels. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphServer;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity act) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(final GameRequestContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken token = AccessToken.getCurrentAccessToken();
                List<String> to = content.getRecipients();
                if (token == null || token.isExpired()) {
                    callback.onError(new FacebookException("No user is logged in"));
                } else if (to == null || to.isEmpty()) {
                    callback.onCancel();
                } else {
                    String id = GraphServer.get().addRequest(token.getApplicationId(), token.getUserId(), to, content.getMessage(), content.getData());
                    callback.onSuccess(new Result(id, new ArrayList<>(to)));
                }
            }
        });
    }
}
