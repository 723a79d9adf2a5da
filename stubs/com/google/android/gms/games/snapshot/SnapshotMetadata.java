// Stand-in for Google Play Games services: what names a saved game.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final String m_strUniqueName;

    SnapshotMetadata(String strUniqueName) {
        m_strUniqueName = strUniqueName;
    }

    public String getUniqueName() { return m_strUniqueName; }
}
