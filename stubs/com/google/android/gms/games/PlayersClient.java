// Stand-in for Google Play Games services: the signed-in player and those it played with.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class PlayersClient {
    PlayersClient() {}

    public Task<Player> getCurrentPlayer() {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        return Tasks.forResult(PlayGamesService.account);
    }

    /**
     * forceReload is ignored here, and the list is always read from the host's in-memory players.
     */
    public Task<AnnotatedData<PlayerBuffer>> loadRecentlyPlayedWithPlayers(int pageSize, boolean forceReload) {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        List<Player> players = PlayGamesService.recentlyPlayedWith;
        return Tasks.forResult(new AnnotatedData<>(new PlayerBuffer(players.subList(0, Math.min(pageSize, players.size())))));
    }
}
