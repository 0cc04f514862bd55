package com.dorbebex.anative.components;

import android.util.Base64;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;

/**
 * Base of the game-services component.
 */
public abstract class BaseGameLibImpl extends BaseComp {

    public BaseGameLibImpl(int id, ANative bridge, NativeConfig config) {
        super(id, bridge, config);
    }

    /** The bytes as Base64 text on one line. */
    protected String b64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
