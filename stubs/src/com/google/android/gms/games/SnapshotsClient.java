/*
 * Stand-in for Google Play Games services, which can't be had here (see LocalPlayer): saved data
 * by name. Each commit makes a new version. A commit of data opened at an older version (two
 * writes from the same version) is kept beside the stored data as a conflict, which open() then
 * reports until resolveConflict() settles it. Only the manual conflict policy is modelled.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Works on the LocalPlayer's in-memory saves, where a snapshot's version decides whether a commit
 * replaces the data or becomes a conflict.
 */
public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MANUAL = -1;

    private final LocalPlayer player;

    SnapshotsClient(LocalPlayer player) {
        this.player = player;
    }

    public Task<DataOrConflict<Snapshot>> open(final String fileName, final boolean createIfNotFound, int conflictPolicy) {
        return Tasks.call(() -> {
            player.check(fileName);
            LocalPlayer.Saved s = player.saved.get(fileName);
            if (s == null) {
                if (!createIfNotFound) {
                    throw new IllegalStateException("no saved data " + fileName);
                }
                s = new LocalPlayer.Saved();
                player.saved.put(fileName, s);
            }
            return opened(fileName, s);
        });
    }

    private static DataOrConflict<Snapshot> opened(String fileName, LocalPlayer.Saved s) {
        Snapshot stored = new Snapshot(fileName, s.version, s.data);
        if (s.conflicting == null) {
            return new DataOrConflict<>(stored, null);
        }
        // The conflict id is name/version, such as "slot/2", so an id stops matching in
        // resolveConflict once the version moves on.
        return new DataOrConflict<>(null, new SnapshotConflict(fileName + "/" + s.version, stored, new Snapshot(fileName, s.version, s.conflicting)));
    }

    /**
     * The metadata change is ignored and an empty SnapshotMetadata comes back, unlike the real
     * client, which applies the change and returns the committed snapshot's metadata.
     */
    public Task<SnapshotMetadata> commitAndClose(final Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        return Tasks.call(() -> {
            player.check(null);
            LocalPlayer.Saved s = player.saved.get(snapshot.name);
            byte[] data = snapshot.getSnapshotContents().readFully();
            if (snapshot.version == s.version) {
                s.data = data;
                s.version++;
            } else {
                s.conflicting = data;
            }
            return new SnapshotMetadata();
        });
    }

    /** Nothing to free in memory. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.call(() -> null);
    }

    /** The snapshot's contents become the stored data. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(final String conflictId, final Snapshot snapshot) {
        return Tasks.call(() -> {
            player.check(null);
            LocalPlayer.Saved s = player.saved.get(snapshot.name);
            if (s.conflicting == null || !conflictId.equals(snapshot.name + "/" + s.version)) {
                throw new IllegalStateException("no such conflict " + conflictId);
            }
            s.data = snapshot.getSnapshotContents().readFully();
            s.conflicting = null;
            s.version++;
            return opened(snapshot.name, s);
        });
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
