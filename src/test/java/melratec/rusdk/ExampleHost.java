/*
 * Runs one Robolectric test that sets up a device: a Play services package, a Play Games account
 * with two recently played friends, and one joystick. It then drives each SDK area in turn and
 * prints the outcomes instead of asserting them. Play Games calls go through Engine, whose
 * overridden callbacks print what they receive. HostActivity.call reaches non-public methods by
 * reflection and idles the main looper, so queued task callbacks run before the next step. The
 * order matters: sign-in has to finish before the profile, achievement and snapshot steps, and
 * each snapshot write or delete reuses the handle from the request before it.
 */
package melratec.rusdk;

import static melratec.rusdk.HostActivity.call;
import static melratec.rusdk.HostActivity.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.pm.PackageInfo;
import android.hardware.input.InputManager;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.google.android.gms.games.PlayGamesService;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import melratec.rusdk.rugoogleplay.RuGooglePlay;
import melratec.rusdk.ruinput.RuInputGamepad;
import melratec.rusdk.runotifications.Notifications;
import melratec.rusdk.rusocial.SocialImage;
import melratec.rusdk.rusocial.SocialUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: plays the engine's part on a Robolectric device and prints what each job
 * gives back. Start it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /** The engine's JNI side: prints what each native callback receives. */
    static class Engine extends RuGooglePlay {
        /**
         * Holds the last snapshot passed to onSnapshotLoaded. The write and delete steps pass this
         * handle back, so each of them has to follow a RequestSnapshot.
         */
        Snapshot snapshot;

        Engine(Activity activity) { super(activity); }

        @Override public void onSignInResult(int iResult) { print("onSignInResult(" + iResult + ")"); }
        @Override public void onRequestUserSuccess(SocialUser user) { print("onRequestUserSuccess(" + describe(user) + ")"); }
        @Override public void onRequestUserFailure(String error) { print("onRequestUserFailure(" + error + ")"); }
        @Override public void onRequestFriendsFailure(String error) { print("onRequestFriendsFailure(" + error + ")"); }

        @Override
        public void onRequestFriendsSuccess(SocialUser[] friends) {
            StringBuilder names = new StringBuilder();
            for (SocialUser friend : friends) {
                names.append(" ").append(describe(friend));
            }
            print("onRequestFriendsSuccess(" + friends.length + ":" + names + ")");
        }

        @Override
        public void onSnapshotLoaded(Snapshot snapshot, String FileName, boolean bCallback) {
            this.snapshot = snapshot;
            try {
                // The save's bytes are read as UTF-8. A newly created save is empty, so it prints
                // as empty quotes.
                print("onSnapshotLoaded(" + FileName + ", \"" + new String(snapshot.getSnapshotContents().readFully(), "UTF-8") + "\", " + bCallback + ")");
            } catch (Exception e) {
                // A read failure is printed rather than thrown, so the run goes on to the next
                // steps.
                print("onSnapshotLoaded(" + FileName + ") unreadable: " + e);
            }
        }

        /** A game's merge: the longer save wins. */
        @Override
        public byte[] onSnapshotResolve(byte[] original, byte[] conflictData) {
            // On equal lengths the original is kept. For example, 5 bytes against 7 returns the
            // 7-byte conflict data.
            return conflictData.length > original.length ? conflictData : original;
        }

        private static String describe(SocialUser user) {
            return user.id + " " + user.displayName + " " + user.avatarUrl + " " + user.socialNetwork;
        }
    }

    static void print(String line) {
        System.out.println("[host] " + line);
    }

    @Test
    public void run() throws Exception {
        // The device: Play services installed, an account with friends, a joystick.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        // PlayGamesService keeps static state, so it is cleared before the account and friends are
        // set.
        PlayGamesService.reset();
        PlayGamesService.account = new Player("player-1", "Ada", Uri.parse("https://avatars.invalid/ada.png"));
        PlayGamesService.recentlyPlayedWith.add(new Player("player-2", "Brook", null));
        PlayGamesService.recentlyPlayedWith.add(new Player("player-3", "Cyd", null));
        // Both axes are reported under SOURCE_JOYSTICK. RuInputGamepadTest shows that a device
        // reporting its ranges under SOURCE_CLASS_JOYSTICK lists no axes.
        shadowOf(activity.getSystemService(InputManager.class)).addInputDevice(new InputDevice.Builder()
                .setId(7).setName("Pad").setSources(InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0, 0, 0)
                .addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1f, 1f, 0, 0, 0)
                .build());

        // Play Games.
        Engine google = new Engine(activity);
        // HostActivity passes results to this listener without checking it, so the listener has to
        // be set before the achievements screen returns.
        activity.listener = google;
        // Constructing an Engine makes it the instance that RuGooglePlay.Get() returns.
        // Availability is true only because the Play services package was installed above.
        print("available: " + google.GetIsServiceAvailable() + ", Get() is it: " + (RuGooglePlay.Get() == google));
        // Mode 2 is the interactive sign-in. It completes through tasks, so GetIsConnecting stays
        // true until idle() runs them and onSignInResult(0) arrives.
        google.SignIn(2);
        print("connecting: " + google.GetIsConnecting());
        idle();
        // The cloud size comes from the service once connected. It stays 0 if sign-in fails.
        print("connected: " + google.GetIsConnected() + ", cloud max size: " + google.GetCloudMaxDataSize());
        // Each request answers through a task, so idle() has to run before its callback prints.
        google.RequestUserProfile();
        idle();
        google.RequestFriendProfiles();
        idle();

        // ShowAchievements is not public, so it is reached by reflection. It starts the screen for
        // a result under RC_ACHIEVEMENT_UI.
        call(google, "ShowAchievements");
        org.robolectric.shadows.ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        print("achievements screen: " + screen.intent.getAction() + ", request code " + screen.requestCode);
        // Feeding the result back runs HostActivity.onActivityResult, which records whether the
        // listener claimed that request code; here it does.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
        print("its result claimed: " + activity.lastResultClaimed);

        // The name is looked up as a string resource. The known name unlocks the id its resource
        // holds, while the unknown one is skipped, so one id is printed.
        call(google, "UnlockAchievement", "achievement_first_win");
        call(google, "UnlockAchievement", "achievement_unknown");
        print("unlocked: " + PlayGamesService.unlockedAchievements);

        // This sequence runs as follows. A new save loads empty. The write calls back with level=3
        // and bCallback false. The next request reads level=3 again. The delete removes the save,
        // so the last request loads a fresh empty one.
        call(google, "RequestSnapshot", "slot1");
        call(google, "WriteDataToSnapshot", "slot1", google.snapshot, "level=3".getBytes("UTF-8"));
        call(google, "RequestSnapshot", "slot1");
        call(google, "DeleteSnapshot", google.snapshot);
        call(google, "RequestSnapshot", "slot1");

        // A plain Context would ask nothing. With the activity, no screen starts on this device.
        RuGooglePlay.ShowReviewInfo(activity);
        idle();
        print("review: asked (no Play Store on this device, so no flow)");

        // Gamepads.
        RuInputGamepad gamepads = new RuInputGamepad();
        // Scans the connected devices and counts joysticks not yet assigned: here 1, the Pad.
        print("gamepads not assigned: " + gamepads.UpdateGamepadsAvailable());
        // Claims a device for slot 0 and returns its id, 7. The later AssignUnusedDevice(1)
        // returns -1 because no unclaimed joystick is left.
        int id = gamepads.AssignUnusedDevice(0);
        print("assigned device " + id + ", exists: " + gamepads.GetDeviceExists(id) + ", axes "
                + Arrays.toString(gamepads.GetAxisIndices(id)) + " from " + Arrays.toString(gamepads.GetAxisMins(id))
                + " to " + Arrays.toString(gamepads.GetAxisMaxes(id)) + ", next: " + gamepads.AssignUnusedDevice(1));

        // Notifications.
        Notifications.scheduleNotification(activity, "welcome", "Welcome", "Your first game awaits", "ic_notification", 1, 0);
        Notifications.scheduleNotification(activity, "comeback", "Come back", "Your energy is full", "ic_notification", 2, 60000);
        printNotifications(activity, "after scheduling");
        // Sends the alarm's PendingIntent by hand. idle() then lets NotificationPublisher post
        // comeback.
        shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        idle();
        printNotifications(activity, "after the alarm");
        // Cancelling takes the tag and the request code used when scheduling. Only welcome goes,
        // and comeback stays.
        Notifications.cancelNotification(activity, "welcome", 1);
        printNotifications(activity, "after cancelling welcome");

        // Avatar images.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The PNG is a blank 200x100 image. At max 64 the longer side becomes 64, which gives
        // 64x32 and 64*32*4 = 8192 ARGB bytes.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB), "png", png);
        SocialImage image = SocialImage.decodeImage(png.toByteArray(), 64);
        print("avatar 200x100 at max 64: " + image.iW + "x" + image.iH + ", " + image.data.length + " bytes");
    }

    /**
     * Lists the tags of the notifications that the manager reports as active.
     */
    private static void printNotifications(Activity activity, String when) {
        StringBuilder tags = new StringBuilder();
        for (StatusBarNotification shown : activity.getSystemService(NotificationManager.class).getActiveNotifications()) {
            tags.append(" ").append(shown.getTag());
        }
        print("notifications " + when + ":" + tags);
    }
}
