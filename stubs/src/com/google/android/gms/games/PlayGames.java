/* Stand-in for Google Play Games services, which can't be had here (see LocalPlayer): the clients. */
package com.google.android.gms.games;

import android.app.Activity;

/**
 * Each call builds a new client over the application's one in-memory LocalPlayer instead of the
 * Play Games service.
 */
public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(LocalPlayer.of(activity));
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient(LocalPlayer.of(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(LocalPlayer.of(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(LocalPlayer.of(activity));
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient(LocalPlayer.of(activity));
    }

    public static EventsClient getEventsClient(Activity activity) {
        return new EventsClient(LocalPlayer.of(activity));
    }
}
