/*
 * Checks the Play Games bridge against PlayGamesService. Engine subclasses RuGooglePlay and
 * appends each callback's argument to results, so assertions compare that ordered list after
 * idle() has run the queued callbacks. setUp clears the static service and gives it an account.
 * start() installs the Play services package and makes the engine HostActivity's listener, and
 * signedIn() adds a finished mode-2 sign-in with its code cleared. The tests cover availability,
 * the three sign-in modes, profiles, friends, achievements, snapshots with conflict merging,
 * review, and debug logging.
 */
package melratec.rusdk.rugoogleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static melratec.rusdk.HostActivity.call;
import static melratec.rusdk.HostActivity.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.google.android.gms.games.PlayGamesService;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melratec.rusdk.HostActivity;
import melratec.rusdk.rusocial.SocialUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RuGooglePlayTest {
    /** The engine's JNI side: records what each native callback receives, in order. */
    static class Engine extends RuGooglePlay {
        /**
         * Holds Integers for sign-in codes, SocialUser objects or arrays for profiles, Strings for
         * errors, and name:contents:bCallback Strings for snapshots.
         */
        final List<Object> results = new ArrayList<>();
        Snapshot snapshot;
        /**
         * When this is set, the profile is requested from inside the sign-in callback. This checks
         * that the bridge already counts as connected at that point.
         */
        boolean requestProfileOnSignIn;

        Engine(Activity activity) { super(activity); }

        @Override
        public void onSignInResult(int iResult) {
            results.add(iResult);
            if (requestProfileOnSignIn) {
                RequestUserProfile();
            }
        }

        @Override public void onRequestUserSuccess(SocialUser user) { results.add(user); }
        @Override public void onRequestUserFailure(String error) { results.add(error); }
        @Override public void onRequestFriendsSuccess(SocialUser[] friends) { results.add(friends); }
        @Override public void onRequestFriendsFailure(String error) { results.add(error); }

        @Override
        public void onSnapshotLoaded(Snapshot snapshot, String FileName, boolean bCallback) {
            this.snapshot = snapshot;
            try {
                results.add(FileName + ":" + new String(snapshot.getSnapshotContents().readFully(), "UTF-8") + ":" + bCallback);
            } catch (Exception e) {
                // Unreadable contents fail the test at once instead of being recorded.
                throw new AssertionError(e);
            }
        }

        @Override
        public byte[] onSnapshotResolve(byte[] original, byte[] conflictData) {
            // Joins original and conflict with "+", so the order stays visible: "b+a" means
            // original b and conflict a.
            return (new String(original) + "+" + new String(conflictData)).getBytes();
        }
    }

    private HostActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The service's state is static, so anything left by another test is cleared first.
        PlayGamesService.reset();
        PlayGamesService.account = new Player("player-1", "Ada", Uri.parse("https://avatars.invalid/ada.png"));
    }

    private Engine start() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // This installed package is all the availability check looks for.
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        Engine engine = new Engine(activity);
        activity.listener = engine;
        return engine;
    }

    private Engine signedIn() {
        Engine engine = start();
        engine.SignIn(2);
        idle();
        // Drops the sign-in code, so each test sees only its own callbacks.
        engine.results.clear();
        return engine;
    }

    @Test
    public void startNeedsPlayServicesOnTheDevice() {
        // With no Play services package, the constructor still registers with Get(). SignIn,
        // however, neither connects nor calls back.
        Engine without = new Engine(activity);
        assertSame(without, RuGooglePlay.Get());
        assertFalse(without.GetIsServiceAvailable());
        without.SignIn(1);
        assertFalse(without.GetIsConnecting());
        idle();
        assertEquals(Collections.emptyList(), without.results);

        // A second Engine replaces the first as the instance Get() returns.
        Engine with = start();
        assertSame(with, RuGooglePlay.Get());
        assertTrue(with.GetIsServiceAvailable());
    }

    @Test
    public void interactiveSignInConnectsAndFetchesTheCloudSize() {
        Engine engine = start();
        engine.requestProfileOnSignIn = true;
        engine.SignIn(2);
        assertTrue(engine.GetIsConnecting());
        idle();
        // Code 0 means success. The profile arrives second, requested from inside that callback.
        assertEquals(0, engine.results.get(0));
        assertEquals("player-1", ((SocialUser) engine.results.get(1)).id);
        assertTrue(engine.GetIsConnected());
        assertFalse(engine.GetIsConnecting());
        assertEquals(PlayGamesService.MAX_DATA_SIZE, engine.GetCloudMaxDataSize());
    }

    @Test
    public void silentSignInNeedsAnEarlierSignInAndModeOneFallsBackToInteractive() {
        Engine engine = start();
        // Silent mode 0 with no earlier sign-in gives no callback at all and leaves the engine
        // unconnected.
        engine.SignIn(0);
        idle();
        assertEquals(Collections.emptyList(), engine.results);
        assertFalse(engine.GetIsConnected());

        // Mode 1 falls back to interactive here, which succeeds with 0.
        engine.SignIn(1);
        idle();
        assertEquals(Arrays.asList(0), engine.results);

        // After that sign-in, a new Engine's silent mode 0 succeeds too.
        Engine again = start();
        again.SignIn(0);
        idle();
        assertEquals(Arrays.asList(0), again.results);
        assertTrue(again.GetIsConnected());
    }

    @Test
    public void signInWithoutAnAccountReports13() {
        // With no account, interactive sign-in reports 13, leaves both flags false and keeps the
        // cloud size at 0.
        PlayGamesService.account = null;
        Engine engine = start();
        engine.SignIn(2);
        idle();
        assertEquals(Arrays.asList(13), engine.results);
        assertFalse(engine.GetIsConnected());
        assertFalse(engine.GetIsConnecting());
        assertEquals(0, engine.GetCloudMaxDataSize());
    }

    @Test
    public void requestUserProfileAnswersThePlayer() {
        Engine engine = signedIn();
        engine.RequestUserProfile();
        idle();
        SocialUser user = (SocialUser) engine.results.get(0);
        assertEquals("player-1", user.id);
        assertEquals("Ada", user.displayName);
        assertEquals("https://avatars.invalid/ada.png", user.avatarUrl);
        // The bridge sets the network to "Google" and leaves extraInfo empty.
        assertEquals("Google", user.socialNetwork);
        assertEquals("", user.extraInfo);
    }

    @Test
    public void requestFriendProfilesAnswersAnArrayNeverNull() {
        Engine engine = signedIn();
        engine.RequestFriendProfiles();
        // This friend is added between the two requests. The first answer is still an empty array,
        // never null, although its callback only runs at idle().
        PlayGamesService.recentlyPlayedWith.add(new Player("player-2", "Brook", null));
        engine.RequestFriendProfiles();
        idle();
        assertEquals(0, ((SocialUser[]) engine.results.get(0)).length);
        SocialUser[] friends = (SocialUser[]) engine.results.get(1);
        assertEquals(1, friends.length);
        assertEquals("Brook", friends[0].displayName);
        // A null avatar Uri becomes an empty string.
        assertEquals("", friends[0].avatarUrl);
    }

    @Test
    public void profileAndFriendsFailWhenNotSignedIn() {
        Engine engine = start();
        engine.RequestUserProfile();
        engine.RequestFriendProfiles();
        idle();
        // Not signed in: only the profile failure is recorded, and the friends request gives no
        // callback.
        assertEquals(Arrays.asList("Account not connected"), engine.results);

        // Signed out on the service's side after the SDK signed in.
        Engine stale = signedIn();
        // The service signs out after the bridge connected. The profile fails with the same
        // message, and friends fails with a message ending in a newline.
        PlayGamesService.account = null;
        stale.RequestUserProfile();
        stale.RequestFriendProfiles();
        idle();
        assertEquals(Arrays.asList("Account not connected", "Error requesting friends\n"), stale.results);
    }

    @Test
    public void achievementsScreenResultIsClaimedAndNoOther() throws Exception {
        Engine engine = signedIn();
        call(engine, "ShowAchievements");
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The screen is started for a result, so its code comes back through HostActivity.
        assertEquals(RuGooglePlay.RC_ACHIEVEMENT_UI, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
        assertTrue(activity.lastResultClaimed);
        // Any other request code is not claimed.
        assertFalse(engine.onActivityResult(RuGooglePlay.RC_ACHIEVEMENT_UI + 1, Activity.RESULT_OK, null));
    }

    @Test
    public void unlockAchievementUsesTheStringResourceAndSkipsUnknownNames() throws Exception {
        Engine engine = signedIn();
        // A name with no string resource is skipped. A known name is unlocked under the id its
        // string resource holds.
        call(engine, "UnlockAchievement", "achievement_unknown");
        assertTrue(PlayGamesService.unlockedAchievements.isEmpty());
        call(engine, "UnlockAchievement", "achievement_first_win");
        assertEquals(Collections.singleton("CgkIexample_first_win"), PlayGamesService.unlockedAchievements);
    }

    @Test
    public void requestSnapshotLoadsANewSave() throws Exception {
        Engine engine = signedIn();
        call(engine, "RequestSnapshot", "slot");
        // A new save loads with empty contents and bCallback true.
        assertEquals(Arrays.asList("slot::true"), engine.results);
    }

    @Test
    public void writeDataToSnapshotCommitsThenReloads() throws Exception {
        Engine engine = signedIn();
        call(engine, "RequestSnapshot", "slot");
        call(engine, "WriteDataToSnapshot", "slot", engine.snapshot, "level=3".getBytes());
        call(engine, "RequestSnapshot", "slot");
        // After a write, the callback brings the written contents with bCallback false. A later
        // request reads them with true.
        assertEquals(Arrays.asList("slot::true", "slot:level=3:false", "slot:level=3:true"), engine.results);
    }

    @Test
    public void conflictIsMergedByTheNativeSideAndStored() throws Exception {
        Engine engine = signedIn();
        // Both requests load the same empty save. Writing b through the newer handle succeeds.
        // Writing a through the older handle then conflicts, so onSnapshotResolve gets b as
        // original and a as conflict, and b+a is stored.
        call(engine, "RequestSnapshot", "slot");
        Snapshot older = engine.snapshot;
        call(engine, "RequestSnapshot", "slot");
        call(engine, "WriteDataToSnapshot", "slot", engine.snapshot, "b".getBytes());
        call(engine, "WriteDataToSnapshot", "slot", older, "a".getBytes());
        call(engine, "RequestSnapshot", "slot");
        assertEquals(Arrays.asList("slot::true", "slot::true", "slot:b:false", "slot:b+a:false", "slot:b+a:true"), engine.results);
    }

    @Test
    public void deleteSnapshotRemovesTheSave() throws Exception {
        Engine engine = signedIn();
        call(engine, "RequestSnapshot", "slot");
        call(engine, "WriteDataToSnapshot", "slot", engine.snapshot, "x".getBytes());
        call(engine, "DeleteSnapshot", engine.snapshot);
        // A delete that fails (here: nothing left to delete) is only logged.
        call(engine, "DeleteSnapshot", engine.snapshot);
        call(engine, "RequestSnapshot", "slot");
        // After the delete the slot loads as a new, empty save.
        assertEquals("slot::true", engine.results.get(engine.results.size() - 1));
    }

    @Test
    public void showReviewInfoAsksOnlyWithAnActivity() {
        // Neither a plain Context nor the activity leads to a started activity on this device.
        RuGooglePlay.ShowReviewInfo(activity.getApplicationContext());
        RuGooglePlay.ShowReviewInfo(activity);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void enableDebugLogSwitchesTheLogLines() {
        Engine engine = start();
        engine.EnableDebugLog(false);
        // Clears earlier log lines so that the first check sees only this SignIn.
        ShadowLog.reset();
        engine.SignIn(2);
        assertTrue(ShadowLog.getLogsForTag("RuGooglePlay_SignIn").isEmpty());
        engine.EnableDebugLog(true);
        engine.SignIn(2);
        assertFalse(ShadowLog.getLogsForTag("RuGooglePlay_SignIn").isEmpty());
    }
}
