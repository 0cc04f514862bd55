/*
 * Stand-in for Google Play Games services, which can't be had here (see games.LocalPlayer): saved
 * data as opened, with the stored version that it was opened at.
 */
package com.google.android.gms.games.snapshot;

public class Snapshot {
    /** The stand-in's own fields. */
    public final String name;
    public final int version;
    private final SnapshotContents contents;

    /** The stand-in's own constructor. */
    public Snapshot(String name, int version, byte[] data) {
        this.name = name;
        this.version = version;
        this.contents = new SnapshotContents(data);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
