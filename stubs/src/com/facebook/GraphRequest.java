/* Stand-in for the Facebook SDK's GraphRequest, which can't be had here: a call of the in-memory
 * GraphServer, answered later on the main looper. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final JSONObject params;
    private final HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method) {
        this(token, path, new JSONObject(), method, null);
        if (parameters != null) {
            for (String k : parameters.keySet()) {
                try {
                    params.put(k, String.valueOf(parameters.get(k)));
                } catch (JSONException e) {
                }
            }
        }
    }

    private GraphRequest(AccessToken token, String path, JSONObject params, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, new JSONObject(), HttpMethod.GET, callback);
    }

    public static GraphRequest newPostRequest(AccessToken token, String path, JSONObject params, Callback callback) {
        return new GraphRequest(token, path, params, HttpMethod.POST, callback);
    }

    /**
     * This stub answers from GraphServer in a task posted to the main looper and returns nothing;
     * the real executeAsync sends the request over the network and returns a
     * GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = GraphServer.get().answer(token, method, path, params);
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }
}
