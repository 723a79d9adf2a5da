// Stand-in for Google Play Games services: the SDK's start, which the in-memory service does not need.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    /**
     * Does nothing here, unlike the real SDK start.
     */
    public static void initialize(Context context) {}
}
