/*
 * Masks the system configuration's UI mode down to its type bits and compares them with the
 * television type.
 */
package com.lanrano.helper;

import android.content.res.Configuration;
import android.content.res.Resources;

public class ScreenInfo {

    /** True on a television (leanback) device. */
    public static boolean isTV() {
        int mode = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return mode == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
