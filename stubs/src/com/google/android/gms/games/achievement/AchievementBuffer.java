/* Stand-in for Google Play Games services, which can't be had here (see games.LocalPlayer). */
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer {
    private final List<Achievement> achievements;

    /** The stand-in's own constructor. */
    public AchievementBuffer(List<Achievement> achievements) {
        this.achievements = achievements;
    }

    public int getCount() {
        return achievements.size();
    }

    public Achievement get(int position) {
        return achievements.get(position);
    }

    /** Nothing to free in memory. */
    public void release() {
    }
}
