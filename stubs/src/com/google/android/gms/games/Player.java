/*
 * Stand-in for Google Play Games services, which can't be had here (see LocalPlayer). The
 * stand-in's player has one photo, so both image Uris are that one (or null).
 */
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final String id;
    private final String name;
    private final Uri photo;

    Player(String id, String name, Uri photo) {
        this.id = id;
        this.name = name;
        this.photo = photo;
    }

    public String getPlayerId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }

    public Uri getIconImageUri() {
        return photo;
    }

    public Uri getHiResImageUri() {
        return photo;
    }
}
