/*
 * Stand-in for Google Play Games services, which can't be had here (see LocalPlayer). The real
 * service knows the game's achievements from its console; the stand-in knows those the player
 * unlocked.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class AchievementsClient {
    private final LocalPlayer player;

    AchievementsClient(LocalPlayer player) {
        this.player = player;
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Tasks.call(() -> {
            player.check(null);
            ArrayList<Achievement> list = new ArrayList<>();
            for (String id : player.unlocked) {
                list.add(new Achievement(id, Achievement.STATE_UNLOCKED));
            }
            return new AnnotatedData<>(new AchievementBuffer(list));
        });
    }

    public Task<Void> unlockImmediate(final String id) {
        return Tasks.call(() -> {
            player.check(id);
            player.unlocked.add(id);
            return null;
        });
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.call(() -> {
            player.check(null);
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        });
    }
}
