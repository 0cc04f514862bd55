/*
 * Stand-in for Google Play Games services, which can't be had here (a sign-in service and a game
 * server). Not a member of the real SDK: it is the one player of this device and what the game
 * wrote for them, which the real service keeps on its server. There is one for each application,
 * so a new application (a fresh install) starts signed out and empty. The player's photo is a
 * file: Uri of an image, by default the plain placeholder stubs/player.png; null is no photo.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class LocalPlayer {
    private static Context app;
    private static LocalPlayer current;

    public String id = "p1";
    public String name = "Local player";
    public Uri photo = Uri.fromFile(new File("stubs/player.png"));
    boolean signedIn;
    /** The best score on each leaderboard; the stand-in takes higher scores as better. */
    final HashMap<String, Long> scores = new HashMap<>();
    final LinkedHashSet<String> unlocked = new LinkedHashSet<>();
    final HashMap<String, Saved> saved = new HashMap<>();
    /** The total of each event. */
    public final HashMap<String, Integer> events = new HashMap<>();

    /** Saved data by name: the stored version and, after a write from an older version, that write. */
    static class Saved {
        int version;
        byte[] data = new byte[0];
        byte[] conflicting;
    }

    public static synchronized LocalPlayer of(Context context) {
        if (app != context.getApplicationContext()) {
            app = context.getApplicationContext();
            current = new LocalPlayer();
        }
        return current;
    }

    /** Fails as the service does for a player who is not signed in or an empty id. */
    void check(String id) {
        if (!signedIn) {
            throw new IllegalStateException("sign-in required");
        }
        if (id != null && id.isEmpty()) {
            throw new IllegalArgumentException("empty id");
        }
    }
}
