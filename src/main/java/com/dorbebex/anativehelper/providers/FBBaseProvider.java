package com.dorbebex.anativehelper.providers;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Facebook provider that the game hands to the frame through NativeConfig. The activity passes it
 * its lifecycle; the Facebook component passes it the native side's calls and takes its callbacks.
 */
public abstract class FBBaseProvider {

    public interface LoginCB {
        void onLoginOK(String appId, String userId, JSONArray permissions, String token, String name, String photoUrl);

        void onLoginFail(String message);

        /** A request came in while nobody is logged in: the user should be asked to log in. */
        void onLoginAsk();

        void onRequestsData(JSONArray requests);
    }

    public interface ShareCB {
        void onShareStatus(boolean ok);
    }

    public interface RequestCB {
        void onRequestResult(String requestId, List<String> recipients, String error);
    }

    public abstract void onCreate(Activity act);

    public abstract void onResume();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void initLogin(LoginCB cb);

    public abstract void login(boolean useFriendsPerm, boolean usePublishPerm);

    public abstract void logout();

    public abstract void share(ShareCB cb, JSONObject data);

    public abstract void request(String title, int type, String msg, String objectId, int filter, List<String> recipients, String data, RequestCB cb);

    public abstract void deleteRequest(String reqId);

    public abstract void reportAchievement(String aId);

    public abstract void setScore(int score);
}
