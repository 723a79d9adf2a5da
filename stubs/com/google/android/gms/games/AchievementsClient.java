// Stand-in for Google Play Games services: achievements of the signed-in player.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() {}

    public Task<Intent> getAchievementsIntent() {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }

    /**
     * Keeps the id in a local set, whereas the library sends the unlock to Play Games services.
     */
    public void unlock(String id) {
        if (PlayGamesService.isSignedIn()) {
            PlayGamesService.unlockedAchievements.add(id);
        }
    }
}
