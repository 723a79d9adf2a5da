// Stand-in for Google Play Games services: a saved game as opened at one version of the save.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    private final SnapshotMetadata m_metadata;
    private final SnapshotContents m_contents;
    private final int m_iVersion;

    public Snapshot(String name, int iVersion, byte[] bytes) {
        m_metadata = new SnapshotMetadata(name);
        m_contents = new SnapshotContents(bytes);
        m_iVersion = iVersion;
    }

    public SnapshotMetadata getMetadata() { return m_metadata; }
    public SnapshotContents getSnapshotContents() { return m_contents; }

    /** The commits the save had when this snapshot was opened. */
    public int getVersion() { return m_iVersion; }
}
