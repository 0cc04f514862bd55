/*
 * Stand-in for Google Play Games services, which can't be had here (see LocalPlayer). Each board
 * keeps the player's best score. The player is the only one on the public board and, as on the
 * real service, is on their own friends board too; the stand-in keeps all-time scores only.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class LeaderboardsClient {
    private final LocalPlayer player;

    LeaderboardsClient(LocalPlayer player) {
        this.player = player;
    }

    /** Like the real one, it answers nothing; a score that is not the player's best is kept out. */
    public void submitScore(String leaderboardId, long score) {
        if (player.signedIn && !leaderboardId.isEmpty()) {
            Long best = player.scores.get(leaderboardId);
            if (best == null || score > best) {
                player.scores.put(leaderboardId, score);
            }
        }
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(final String leaderboardId, int span, int leaderboardCollection) {
        return Tasks.call(() -> {
            player.check(leaderboardId);
            Long best = player.scores.get(leaderboardId);
            return new AnnotatedData<>(best == null ? null : new LeaderboardScore(best, player.name));
        });
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(final String leaderboardId, int span, int leaderboardCollection, final int maxResults) {
        return Tasks.call(() -> {
            player.check(leaderboardId);
            ArrayList<LeaderboardScore> top = new ArrayList<>();
            Long best = player.scores.get(leaderboardId);
            if (best != null && maxResults > 0) {
                top.add(new LeaderboardScore(best, player.name));
            }
            return new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(top)));
        });
    }

    public Task<Intent> getLeaderboardIntent(final String leaderboardId) {
        return Tasks.call(() -> {
            player.check(leaderboardId);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboard", leaderboardId);
        });
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.call(() -> {
            player.check(null);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        });
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        /** Nothing to free in memory. */
        public void release() {
        }
    }
}
