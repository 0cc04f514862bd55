/*
 * Stand-in for Google Play Games services, which can't be had here (see LocalPlayer). As on a
 * device, starting the SDK signs the player in automatically; the stand-in's player accepts.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        LocalPlayer.of(context).signedIn = true;
    }
}
