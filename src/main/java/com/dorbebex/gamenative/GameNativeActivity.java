/*
 * Defines the game's native activity, which applies the game theme after base creation and builds
 * its NativeConfig from ad settings chosen by whether the device is a TV.
 */
package com.dorbebex.gamenative;

import android.os.Bundle;

import com.AdsConf;
import com.lanrano.helper.ScreenInfo;
import com.dorbebex.anative.NativeConfig;
import com.dorbebex.anative.aNativeActivity;

public class GameNativeActivity extends aNativeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.GameTheme);
    }

    @Override
    protected NativeConfig initNativeConfig() {
        // Read once so both AdsConf lookups get the same TV flag.
        final boolean tv = ScreenInfo.isTV();
        // The value returned is the end of the setter chain, so each setter must yield the config
        // itself.
        return new NativeConfig(null,
                AdsConf.getIntConf(this, tv),
                AdsConf.getRewardConf(this, tv),
                "YOUR_LICENSE_PUBLIC_KEY",
                false,
                new byte[]{0, 0, 0, 0, 0, 0, 0, 0}
        ).setNotificationIcon(R.drawable.not_i).setFBProvider(AdsConf.getFBProvider());
    }
}
