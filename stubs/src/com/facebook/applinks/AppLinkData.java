/* Stand-in for the Facebook SDK's AppLinkData, which can't be had here: the App Links data
 * ("al_applink_data" bundle, its "target_url") that an intent opening the app may carry. */
package com.facebook.applinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AppLinkData {
    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static AppLinkData createFromAlApplinkData(Intent intent) {
        Bundle al = intent.getBundleExtra("al_applink_data");
        if (al == null) {
            return null;
        }
        String target = al.getString("target_url");
        return new AppLinkData(target == null ? null : Uri.parse(target));
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
