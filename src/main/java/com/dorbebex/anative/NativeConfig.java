package com.dorbebex.anative;

import com.lanrano.ads.AdsInfo;
import com.dorbebex.anativehelper.providers.FBBaseProvider;

/**
 * What the game gives the frame: its ad lists, the billing licence key, the notification icon and
 * the Facebook provider. The setters return the config so that they can be chained.
 */
public class NativeConfig {
    public final AdsInfo[] ads;
    public final AdsInfo[] intAds;
    public final AdsInfo[] rewardAds;
    /** Base64 public key that purchases are verified with. */
    public final String licenseKey;
    public int notificationIcon;
    public FBBaseProvider fbProvider;

    public NativeConfig(AdsInfo[] ads, AdsInfo[] intAds, AdsInfo[] rewardAds, String licenseKey, boolean flag, byte[] data) {
        // The last two values are not used by the components here.
        this.ads = ads;
        this.intAds = intAds;
        this.rewardAds = rewardAds;
        this.licenseKey = licenseKey;
    }

    public NativeConfig setNotificationIcon(int icon) {
        this.notificationIcon = icon;
        return this;
    }

    public NativeConfig setFBProvider(FBBaseProvider provider) {
        this.fbProvider = provider;
        return this;
    }
}
