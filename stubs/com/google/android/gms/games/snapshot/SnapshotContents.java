// Stand-in for Google Play Games services: the bytes of an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] m_bytes;

    SnapshotContents(byte[] bytes) {
        m_bytes = bytes.clone();
    }

    public byte[] readFully() throws IOException {
        return m_bytes.clone();
    }

    /**
     * Always succeeds here, while Play Games may return false when the write fails.
     */
    public boolean writeBytes(byte[] bytes) {
        m_bytes = bytes.clone();
        return true;
    }
}
