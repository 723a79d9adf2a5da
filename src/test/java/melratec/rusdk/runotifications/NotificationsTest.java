/*
 * Checks immediate and delayed notifications through Robolectric's NotificationManager and
 * AlarmManager. schedule() posts with fixed text and icon name, and every lookup uses the tag plus
 * Notifications.NOTIFICATION_ID, so the tag alone identifies a notification. Delayed ones appear
 * only after a test sends the scheduled alarm's PendingIntent and idles the main looper, so that
 * NotificationPublisher runs.
 */
package melratec.rusdk.runotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowNotificationManager shown = shadowOf(activity.getSystemService(NotificationManager.class));
    private final ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

    /**
     * code is the request code that cancelNotification later needs in order to find the alarm.
     */
    private void schedule(String id, String title, int code, long delay) {
        Notifications.scheduleNotification(activity, id, title, "text", "ic_notification", code, delay);
    }

    private String titleOf(String id) {
        return shown.getNotification(id, Notifications.NOTIFICATION_ID).extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void noDelayShowsAtOnceWithTheNamedIcon() {
        schedule("daily", "Daily reward", 1, 0);
        Notification notification = shown.getNotification("daily", Notifications.NOTIFICATION_ID);
        // The icon name is resolved as a drawable of the app's own package.
        int icon = activity.getResources().getIdentifier("ic_notification", "drawable", activity.getPackageName());
        assertEquals(icon, notification.getSmallIcon().getResId());
        assertEquals("Daily reward", titleOf("daily"));
        // Delay 0 posts directly and sets no alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void delayShowsOnlyOnceTheAlarmFiresAndReplacesTheSameId() throws Exception {
        schedule("daily", "Old", 1, 0);
        schedule("daily", "New", 2, 60000);
        // Until the alarm fires, the immediate Old stays shown.
        assertEquals("Old", titleOf("daily"));

        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // There is still only one notification, because New replaced Old under the same tag and
        // id.
        assertEquals(1, shown.size());
        assertEquals("New", titleOf("daily"));
    }

    @Test
    public void cancelRemovesTheShownOneAndItsAlarmOnly() {
        schedule("daily", "Daily", 1, 0);
        schedule("daily", "Daily again", 1, 60000);
        schedule("weekly", "Weekly", 2, 0);
        // Cancelling daily with code 1 removes the shown daily and the pending alarm set with code
        // 1, and it leaves weekly.
        Notifications.cancelNotification(activity, "daily", 1);
        assertNull(shown.getNotification("daily", Notifications.NOTIFICATION_ID));
        assertNull(alarms.getNextScheduledAlarm());
        assertNotNull(shown.getNotification("weekly", Notifications.NOTIFICATION_ID));
    }

    @Test
    public void cancelAllRemovesEveryShownOne() {
        schedule("daily", "Daily", 1, 0);
        schedule("weekly", "Weekly", 2, 0);
        Notifications.cancelAllNotifications(activity);
        assertEquals(0, shown.size());
    }
}
