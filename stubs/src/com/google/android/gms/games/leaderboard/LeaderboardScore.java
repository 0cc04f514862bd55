/* Stand-in for Google Play Games services, which can't be had here (see games.LocalPlayer). */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long score;
    private final String holderName;

    /** The stand-in's own constructor. */
    public LeaderboardScore(long score, String holderName) {
        this.score = score;
        this.holderName = holderName;
    }

    public long getRawScore() {
        return score;
    }

    public String getScoreHolderDisplayName() {
        return holderName;
    }
}
