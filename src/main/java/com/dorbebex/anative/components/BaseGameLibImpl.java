package com.dorbebex.anative.components;

import com.dorbebex.anative.ANative;
import com.dorbebex.anative.NativeConfig;

/**
 * Base of the game-services component.
 */
public abstract class BaseGameLibImpl extends BaseComp {

    public BaseGameLibImpl(int id, ANative native_, NativeConfig config) {
        super(id, native_, config);
    }
}
