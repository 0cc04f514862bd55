package com.dorbebex.anative;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.dorbebex.anative.components.Ads;
import com.dorbebex.anative.components.BaseComp;
import com.dorbebex.anative.components.Facebook;
import com.dorbebex.anative.components.GameServices;
import com.dorbebex.anative.components.Store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge between the game's native side and the Java components. Commands from the native side
 * run on the main thread in the named component; each response goes back to the native side.
 */
public class ANative {
    public static final int COMP_ADS = 1;
    public static final int COMP_STORE = 2;
    public static final int COMP_GAME = 3;
    public static final int COMP_FB = 4;

    /**
     * The game's native side. On a device the engine's library implements it; it is handed the
     * bridge when the activity makes one, and takes every response.
     */
    public interface NativeSide {
        void onInit(ANative bridge);

        void onResponse(int compId, int code, int clientReqId, int argI1, int argI2, String json);
    }

    private static NativeSide nativeSide;

    private final aNativeActivity act;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<BaseComp> comps = new SparseArray<>();

    public static void setNativeSide(NativeSide side) {
        nativeSide = side;
    }

    public ANative(aNativeActivity act, NativeConfig config) {
        this.act = act;
        comps.put(COMP_ADS, new Ads(COMP_ADS, this, config));
        comps.put(COMP_STORE, new Store(COMP_STORE, this, config));
        comps.put(COMP_GAME, new GameServices(COMP_GAME, this, config));
        comps.put(COMP_FB, new Facebook(COMP_FB, this, config));
        if (nativeSide != null) {
            nativeSide.onInit(this);
        }
    }

    public aNativeActivity getActivity() {
        return act;
    }

    /** Called by the native side on any thread; the command runs on the main thread. */
    public void command(final int compId, final int command, final int clientReqId, final int argI1, final int argI2, String json) {
        JSONObject data = null;
        if (json != null && !json.isEmpty()) {
            try {
                data = new JSONObject(json);
            } catch (JSONException e) {
                Log.w("ANative", "bad JSON for component " + compId + ": " + json);
            }
        }
        final JSONObject argJ1 = data;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseComp comp = comps.get(compId);
                if (comp != null) {
                    comp.handleCommand(command, clientReqId, argI1, argI2, argJ1);
                }
            }
        });
    }

    public void send(int compId, int code, int clientReqId, int argI1, int argI2, JSONObject data) {
        if (nativeSide != null) {
            nativeSide.onResponse(compId, code, clientReqId, argI1, argI2, data == null ? null : data.toString());
        }
    }

    void onResume() {
        for (int x = 0; x < comps.size(); x++) {
            comps.valueAt(x).onResume();
        }
    }

    void onPause() {
        for (int x = 0; x < comps.size(); x++) {
            comps.valueAt(x).onPause();
        }
    }

    void onDestroy() {
        for (int x = 0; x < comps.size(); x++) {
            comps.valueAt(x).onDestroy();
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int x = 0; x < comps.size(); x++) {
            comps.valueAt(x).onActivityResult(requestCode, resultCode, data);
        }
    }
}
