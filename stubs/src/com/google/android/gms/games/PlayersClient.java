/* Stand-in for Google Play Games services, which can't be had here (see LocalPlayer). */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    private final LocalPlayer player;

    PlayersClient(LocalPlayer player) {
        this.player = player;
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.call(() -> {
            player.check(null);
            return new Player(player.id, player.name, player.photo);
        });
    }
}
