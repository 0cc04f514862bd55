/*
 * Base of each numbered component. It holds the component's id, the bridge and the shared config,
 * and its send overloads fill unused arguments with 0 or null before routing through the bridge
 * tagged with the id. The live flag follows the activity through the bridge's onResume, onPause
 * and onDestroy fan-out.
 */
package com.dorbebex.anative.components;

import android.content.Intent;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;
import com.dorbebex.anative.aNativeActivity;

import org.json.JSONObject;

/**
 * A numbered component that takes the native side's commands and answers with send().
 */
public abstract class BaseComp {
    private final int id;
    private final ANative bridge;
    private final NativeConfig config;
    /**
     * False from construction until the first onResume, so a component is not live before the
     * activity first resumes.
     */
    private boolean live;

    public BaseComp(int id, ANative bridge, NativeConfig config) {
        this.id = id;
        this.bridge = bridge;
        this.config = config;
    }

    /** A component ignores the commands it does not know. */
    public void handleCommand(int command, int clientReqId, int argI1, int argI2, JSONObject argJ1) {
    }

    public void onResume() {
        live = true;
    }

    public void onPause() {
        live = false;
    }

    public void onDestroy() {
        live = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * For example, send(3, 7, 1) reaches the native side as component id, code 3, request 7, argI1
     * 1, argI2 0 and no JSON.
     */
    protected void send(int code, int clientReqId, int argI1) {
        send(code, clientReqId, argI1, 0, null);
    }

    protected void send(int code, int clientReqId, JSONObject data) {
        send(code, clientReqId, 0, 0, data);
    }

    protected void send(int code, int clientReqId, int argI1, int argI2, JSONObject data) {
        bridge.send(id, code, clientReqId, argI1, argI2, data);
    }

    public aNativeActivity getActivity() {
        return bridge.getActivity();
    }

    public NativeConfig getConfig() {
        return config;
    }

    /** True while the activity is resumed. */
    public boolean isLive() {
        return live;
    }
}
