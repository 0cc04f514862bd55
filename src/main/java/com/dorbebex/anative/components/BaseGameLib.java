/*
 * Abstract base for game-service components that turns bridge commands into abstract hooks (login,
 * scores, achievements, cloud storage, events) for subclasses to implement. Every command first
 * goes to BaseGameLibImpl.handleCommand and is then matched here. Results go back through the R_
 * reply codes that subclasses send. The compileUserInfo helpers build the player JSON with keys
 * "i" (id), "n" (name) and an optional "p" (photo as PNG bytes encoded by b64).
 */
package com.dorbebex.anative.components;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseGameLib extends BaseGameLibImpl {
    /**
     * Private codes are the commands matched here; the protected R_ codes, LOGIN_NO and
     * PHOTO_SIZE_ values are left for subclasses to use in replies and requests.
     */
    private static final int AUTH_USER = 2;
    private static final int GET_FRIENDS_BEST_SCORE = 21;
    private static final int GET_SCORE = 17;
    private static final int GET_SCORES = 25;
    private static final int GET_STORAGE_DATA = 26;
    private static final int INIT_LOGIN = 1;
    private static final int LOAD_ACHIEVEMENTS = 19;
    protected static final int LOGIN_NO = 3;
    protected static final int PHOTO_SIZE_NONE = 0;
    protected static final int PHOTO_SIZE_NORMAL = 2;
    protected static final int PHOTO_SIZE_SMALL = 1;
    private static final int REPORT_ACHIEVEMENT = 20;
    protected static final int R_GET_FRIENDS_BEST_SCORE = 21;
    protected static final int R_GET_SCORE = 19;
    protected static final int R_GET_SCORES = 24;
    protected static final int R_GET_STORAGE_DATA = 25;
    protected static final int R_LOAD_ACHIEVEMENTS = 20;
    protected static final int R_LOGIN = 1;
    protected static final int R_REPORT_ACHIEVEMENT = 22;
    protected static final int R_RESOLVE_STORAGE_CONFLICT = 26;
    protected static final int R_SET_STORAGE_DATA = 27;
    protected static final int R_SHOW_ACHIEVEMENTS = 29;
    private static final int SEND_EVENT = 30;
    private static final int SET_PRESENCE = 31;
    private static final int SET_SCORE = 16;
    private static final int SET_STORAGE_DATA = 27;
    private static final int SHOW_ACHIEVEMENTS = 22;
    private static final int SHOW_SCORES = 18;
    private static final int SHOW_USER_PROFILE = 28;

    protected abstract void authUser();

    protected abstract void getFriendsBestScore(int clientReqId, String list);

    protected abstract void getScore(JSONObject data, int clientReqId, boolean friends);

    protected abstract void getStorageData(String name, String id, boolean create);

    protected abstract void initLogin(int mode);

    protected abstract void loadAchievements(int clientReqId);

    protected abstract void reportAchievement(JSONObject data, int clientReqId);

    protected abstract void sendEvent(JSONObject data, int value);

    protected abstract void setScore(JSONObject data, int value);

    protected abstract void setStorageData(JSONObject data, boolean overwrite, int clientReqId, int arg, boolean resolve);

    protected abstract void showAchievements(int clientReqId);

    protected abstract void showScores(JSONObject data);

    public BaseGameLib(int id, ANative bridge, NativeConfig config) {
        super(id, bridge, config);
    }

    @Override
    public void handleCommand(int command, int clientReqId, int argI1, int argI2, JSONObject argJ1) {
        // The superclass sees every command, including those handled below, so a code must not be
        // handled twice without intent.
        super.handleCommand(command, clientReqId, argI1, argI2, argJ1);
        switch (command) {
            case INIT_LOGIN:
                initLogin(argI1);
                return;
            case AUTH_USER:
                authUser();
                return;
            case SET_SCORE:
                setScore(argJ1, argI1);
                return;
            case GET_SCORE:
                // argI1 == 1 asks for the friends board. Any other value, including 0, for the public
                // one.
                getScore(argJ1, clientReqId, argI1 == 1);
                return;
            case SHOW_SCORES:
                showScores(argJ1);
                return;
            case LOAD_ACHIEVEMENTS:
                loadAchievements(clientReqId);
                return;
            case REPORT_ACHIEVEMENT:
                reportAchievement(argJ1, clientReqId);
                return;
            case GET_FRIENDS_BEST_SCORE:
                // argJ1 must be non-null for this and the other JSON-based cases; optString yields
                // an empty string when "l" is absent.
                getFriendsBestScore(clientReqId, argJ1.optString("l"));
                return;
            case SHOW_ACHIEVEMENTS:
                showAchievements(clientReqId);
                return;
            case GET_STORAGE_DATA:
                // Storage is addressed by the "n" and "i" keys, and argI2 == 1 asks for the entry
                // to be created.
                getStorageData(argJ1.optString("n"), argJ1.optString("i"), argI2 == 1);
                return;
            case SET_STORAGE_DATA:
                // argI1 == 1 means overwrite, argI2 goes through as the extra arg, and resolve is
                // always false on this path.
                setStorageData(argJ1, argI1 == 1, clientReqId, argI2, false);
                return;
            case SEND_EVENT:
                sendEvent(argJ1, argI1);
                return;
            default:
                return;
        }
    }

    /**
     * Converts the Drawable to PNG bytes first; when that fails, the user info has no photo.
     */
    protected JSONObject compileUserInfo(String id, String name, Drawable photo) {
        return compileUserInfo(id, name, getBytesFromDrawable(photo));
    }

    /**
     * A JSONException is swallowed, so the caller may get an object missing the keys that failed
     * to be added.
     */
    protected JSONObject compileUserInfo(String id, String name, byte[] photo) {
        JSONObject result = new JSONObject();
        try {
            result.put("i", id);
            result.put("n", name);
            compileUserPhoto(photo, result);
        } catch (JSONException e) {
        }
        return result;
    }

    protected void compileUserPhoto(byte[] photo, JSONObject result) throws JSONException {
        // A null or empty array leaves "p" out entirely rather than storing an empty string.
        if (photo != null && photo.length != 0) {
            result.put("p", b64(photo));
        }
    }

    protected void compileUserPhoto(Drawable photo, JSONObject result) throws JSONException {
        compileUserPhoto(getBytesFromDrawable(photo), result);
    }

    private byte[] getBytesFromDrawable(Drawable photo) {
        byte[] bytes = null;
        if (photo != null) {
            try {
                // Only a BitmapDrawable can be converted; any other Drawable throws
                // ClassCastException, which the catch turns into a null result.
                Bitmap bitmap = ((BitmapDrawable) photo).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                bytes = stream.toByteArray();
                stream.close();
            } catch (Exception e) {
            }
        }
        return bytes;
    }
}
