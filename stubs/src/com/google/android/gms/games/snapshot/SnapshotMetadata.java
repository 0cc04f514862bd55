/* Stand-in for Google Play Games services, which can't be had here (see games.LocalPlayer). */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
}
