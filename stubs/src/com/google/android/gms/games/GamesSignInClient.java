/*
 * Stand-in for Google Play Games services, which can't be had here (see LocalPlayer). signIn()
 * stands for the sign-in screen, where the stand-in's player accepts.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private final LocalPlayer player;

    GamesSignInClient(LocalPlayer player) {
        this.player = player;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.call(() -> {
            return new AuthenticationResult(player.signedIn);
        });
    }

    public Task<AuthenticationResult> signIn() {
        return Tasks.call(() -> {
            player.signedIn = true;
            return new AuthenticationResult(true);
        });
    }
}
