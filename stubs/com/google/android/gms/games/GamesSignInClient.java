// Stand-in for Google Play Games services: signs in with the device's account, when it has one.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    GamesSignInClient() {}

    /**
     * Unlike Play Games, which may show a sign-in screen, this stub signs in at once whenever the
     * host has set an account.
     */
    public Task<AuthenticationResult> signIn() {
        PlayGamesService.signedIn = PlayGamesService.account != null;
        return isAuthenticated();
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGamesService.isSignedIn()));
    }
}
