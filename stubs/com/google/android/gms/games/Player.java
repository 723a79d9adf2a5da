// Stand-in for Google Play Games services: a player's public profile.
package com.google.android.gms.games;

import android.net.Uri;

/**
 * A class the host builds directly, where Play Games gives an interface.
 */
public class Player {
    private final String m_strId;
    private final String m_strDisplayName;
    private final Uri m_hiResImageUri;

    public Player(String strId, String strDisplayName, Uri hiResImageUri) {
        m_strId = strId;
        m_strDisplayName = strDisplayName;
        m_hiResImageUri = hiResImageUri;
    }

    public String getPlayerId() { return m_strId; }
    public String getDisplayName() { return m_strDisplayName; }
    public Uri getHiResImageUri() { return m_hiResImageUri; }
}
