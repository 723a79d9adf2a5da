// Stand-in for Google Play Games services: the service's whole state, held in memory. The host
// (the example host, the tests) sets up the device's account and the players it played with.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayGamesService {
    /** Largest saved game in bytes. */
    public static final int MAX_DATA_SIZE = 3 * 1024 * 1024;

    /** The device's account, or null when the device has none. */
    public static Player account = null;
    public static final List<Player> recentlyPlayedWith = new ArrayList<>();
    public static final Set<String> unlockedAchievements = new HashSet<>();

    static boolean signedIn = false;
    static final Map<String, Save> saves = new HashMap<>();

    /** A saved game: its bytes, counted commits, and the conflict a stale commit left. */
    static final class Save {
        byte[] bytes = new byte[0];
        int version = 0;
        SnapshotsClient.SnapshotConflict conflict = null;
    }

    private PlayGamesService() {}

    public static void reset() {
        account = null;
        recentlyPlayedWith.clear();
        unlockedAchievements.clear();
        signedIn = false;
        saves.clear();
    }

    static boolean isSignedIn() {
        return signedIn && account != null;
    }

    static <T> Task<T> signInRequired() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    static Snapshot snapshotOf(String name, Save save) {
        return new Snapshot(name, save.version, save.bytes);
    }
}
