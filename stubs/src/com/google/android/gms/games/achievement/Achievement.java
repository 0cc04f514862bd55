/* Stand-in for Google Play Games services, which can't be had here (see games.LocalPlayer). */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int STATE_UNLOCKED = 0;

    private final String id;
    private final int state;

    /** The stand-in's own constructor. */
    public Achievement(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String getAchievementId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
