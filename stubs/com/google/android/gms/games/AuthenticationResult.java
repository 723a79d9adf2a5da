// Stand-in for Google Play Games services: the answer of a sign-in or sign-in check.
package com.google.android.gms.games;

public class AuthenticationResult {
    private final boolean m_bAuthenticated;

    AuthenticationResult(boolean bAuthenticated) {
        m_bAuthenticated = bAuthenticated;
    }

    public boolean isAuthenticated() {
        return m_bAuthenticated;
    }
}
