// Stand-in for Google Play Games services: saved games kept in memory. Each opened snapshot holds
// the version of the save it was opened at; committing one opened before the save's last commit
// leaves a conflict, which the next open of that name answers until it is resolved.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Map;

public class SnapshotsClient {
    /** The stand-in only has this policy: open hands each conflict back to the caller. */
    public static final int RESOLUTION_POLICY_MANUAL = -1;

    public static class DataOrConflict<T> {
        private final T m_data;
        private final SnapshotConflict m_conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            m_data = data;
            m_conflict = conflict;
        }

        public boolean isConflict() { return m_conflict != null; }
        public T getData() { return m_data; }
        public SnapshotConflict getConflict() { return m_conflict; }
    }

    public static class SnapshotConflict {
        private final String m_strConflictId;
        private final Snapshot m_snapshot;
        private final Snapshot m_conflictingSnapshot;

        SnapshotConflict(String strConflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            m_strConflictId = strConflictId;
            m_snapshot = snapshot;
            m_conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() { return m_strConflictId; }
        public Snapshot getSnapshot() { return m_snapshot; }
        public Snapshot getConflictingSnapshot() { return m_conflictingSnapshot; }
    }

    SnapshotsClient() {}

    /**
     * A fixed size here, where Play Games asks the service.
     */
    public Task<Integer> getMaxDataSize() {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        return Tasks.forResult(PlayGamesService.MAX_DATA_SIZE);
    }

    /**
     * conflictPolicy is ignored: every pending conflict is handed back to the caller as under the
     * manual policy, while Play Games resolves it itself under the other policies.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        PlayGamesService.Save save = PlayGamesService.saves.get(name);
        if (save == null) {
            if (!createIfNotFound) {
                return notFound();
            }
            save = new PlayGamesService.Save();
            PlayGamesService.saves.put(name, save);
        }
        if (save.conflict != null) {
            return Tasks.forResult(new DataOrConflict<Snapshot>(null, save.conflict));
        }
        return Tasks.forResult(new DataOrConflict<>(PlayGamesService.snapshotOf(name, save), null));
    }

    /**
     * metadataChange is ignored here. A snapshot opened before the save's last commit is not
     * stored; it leaves a conflict that the next open of that name returns. For example, two
     * snapshots opened at version 0: the first commit stores and makes the save version 1, and the
     * second, still at 0, records conflict "name/1".
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        String name = snapshot.getMetadata().getUniqueName();
        byte[] bytes;
        try {
            bytes = snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        PlayGamesService.Save save = PlayGamesService.saves.get(name);
        if (save == null) {
            save = new PlayGamesService.Save();
            PlayGamesService.saves.put(name, save);
        }
        if (snapshot.getVersion() < save.version) {
            save.conflict = new SnapshotConflict(name + "/" + save.version, PlayGamesService.snapshotOf(name, save), snapshot);
        } else {
            store(save, bytes);
        }
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        for (Map.Entry<String, PlayGamesService.Save> entry : PlayGamesService.saves.entrySet()) {
            PlayGamesService.Save save = entry.getValue();
            if (save.conflict != null && save.conflict.getConflictId().equals(conflictId)) {
                try {
                    store(save, snapshot.getSnapshotContents().readFully());
                } catch (IOException e) {
                    return Tasks.forException(e);
                }
                save.conflict = null;
                return Tasks.forResult(new DataOrConflict<>(PlayGamesService.snapshotOf(entry.getKey(), save), null));
            }
        }
        return notFound();
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        if (!PlayGamesService.isSignedIn()) {
            return PlayGamesService.signInRequired();
        }
        String name = metadata.getUniqueName();
        if (PlayGamesService.saves.remove(name) == null) {
            return notFound();
        }
        return Tasks.forResult(name);
    }

    private static void store(PlayGamesService.Save save, byte[] bytes) {
        save.bytes = bytes;
        save.version++;
    }

    private static <T> Task<T> notFound() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Saved game not found")));
    }
}
