/*
 * Posts the Notification carried in a broadcast intent under the tag and id that the intent also
 * carries. NotificationsTest sends the scheduled alarm's PendingIntent by hand, then sees the
 * delayed notification replace the one already shown under the same tag.
 */
package melratec.rusdk.runotifications;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the alarm set by Notifications.scheduleNotification and posts the notification it
 * carries.
 */
public class NotificationPublisher extends BroadcastReceiver
{
    public static final String NOTIFICATION_TAG = "notification_tag";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context in_context, Intent in_intent)
    {
        Notification notification = in_intent.getParcelableExtra(NOTIFICATION);
        String strTag = in_intent.getStringExtra(NOTIFICATION_TAG);
        // A missing id extra falls back to Notifications.NOTIFICATION_ID. The tests look every
        // notification up by that id, so the tag alone tells notifications apart.
        int nId = in_intent.getIntExtra(NOTIFICATION_ID, Notifications.NOTIFICATION_ID);

        // Same tag and id as the immediate path, so a later one with this tag replaces it.
        NotificationManagerCompat.from(in_context).notify(strTag, nId, notification);
    }
}
