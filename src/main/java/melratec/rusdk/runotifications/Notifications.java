/*
 * Posts local notifications on one app channel, either at once or later through an AlarmManager
 * broadcast to NotificationPublisher, and cancels them. Every notification uses the fixed ID
 * NOTIFICATION_ID and is told apart by its string tag. Scheduled alarms are told apart by the
 * PendingIntent request code, so cancelNotification needs the same tag and code that
 * scheduleNotification got. The channel is created on the first schedule call and remembered in a
 * static flag for the rest of the process.
 */
package melratec.rusdk.runotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class Notifications
{
    public static final String ANDROID_CHANNEL_ID = "com.melratec.rusdk.runotifications.LEADERBOARD";
    public static final String ANDROID_CHANNEL_NAME = "Leaderboard Notifications";
    /**
     * Shared by every notification; because the ID is fixed, posting again under the same tag
     * replaces the earlier notification.
     */
    public static final int NOTIFICATION_ID = 0;

    /**
     * Process-wide guard so the channel is registered at most once; it is also set on platforms
     * without channels.
     */
    private static boolean ms_bCreatedChannel = false;

    /**
     * Package-private constructor; callers use the static methods.
     */
    Notifications()
    {
    }

    public static void DebugLogInternal(String in_message)
    {
        Log.i("RuNotifications", "RuNotifications_Java::" + in_message);
    }

    private static void createNotificationChannel(Context in_context)
    {
        if( ms_bCreatedChannel == false )
        {
            // Channels exist only from Android O; on older releases NotificationCompat ignores the
            // channel ID, so nothing needs registering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        ANDROID_CHANNEL_ID,
                        ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager notificationManager =
                        in_context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }
            DebugLogInternal("Created notification channel!");
            DebugLogInternal("To schedule, add this to the manifest! - <receiver android:name=\"melratec.rusdk.runotifications.NotificationPublisher\" />");
            ms_bCreatedChannel = true;
        }
    }

    public static void cancelAllNotifications(Activity in_Activity)
    {
        DebugLogInternal("cancelAllNotifications!");
        Context applicationContext = in_Activity.getApplicationContext();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
                // Only notifications already posted are removed; pending alarms stay set, so
                // scheduled ones still appear later.
                notificationManager.cancelAll();
    }

    public static void cancelNotification(Activity in_Activity, String in_strId, int in_nNotificationCode)
    {
        DebugLogInternal("cancelNotification! ID: " + in_strId );
        Context applicationContext = in_Activity.getApplicationContext();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
        // Tag plus NOTIFICATION_ID matches how notifications are posted.
        notificationManager.cancel(in_strId,NOTIFICATION_ID);

        // Finds the alarm by rebuilding an equal PendingIntent: same component and request code.
        // Intent equality ignores extras, so this matches the one scheduleNotification created
        // with its payload.
        Intent notificationIntent = new Intent(applicationContext, NotificationPublisher.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, in_nNotificationCode,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager)in_Activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        return;
    }

    /**
     * Builds the notification first, then either hands it to an alarm or posts it straight away;
     * in_nNotificationCode identifies the alarm and in_strId the shown notification.
     */
    public static void scheduleNotification(
        Activity in_Activity,
        String in_strId,
        String in_strTitle,
        String in_strDescription,
        String in_strIcon, // Icon must exist in resources!
        int in_nNotificationCode,
        long in_nDelayInMS
    )
    {
        Context applicationContext = in_Activity.getApplicationContext();
        {
            createNotificationChannel(applicationContext);
            DebugLogInternal("scheduleNotification! ID: " + in_strId + ", Delay: " + in_nDelayInMS + "ms, Info: " + in_strTitle + ", " + in_strDescription);
            DebugLogInternal("Notification must have a valid icon -> Check : " + in_strIcon);

            // getIdentifier returns 0 when no drawable has that name, and posting a notification
            // without a valid small icon is rejected, hence the log line above.
            int nIconResource = in_Activity.getResources().getIdentifier(in_strIcon, "drawable", in_Activity.getPackageName());
            Notification notification = null;
            {
                // Create an explicit intent for an Activity in your app
                Intent intent = new Intent(applicationContext, in_Activity.getClass() );
                // Tapping opens the calling activity's class, reusing an instance already on top
                // instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // FLAG_IMMUTABLE states the PendingIntent's mutability, which newer Android
                // requires for every PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(applicationContext, ANDROID_CHANNEL_ID)
                                .setSmallIcon(nIconResource)
                                .setContentTitle(in_strTitle)
                                .setContentText(in_strDescription)
                                .setContentIntent(pendingIntent)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(in_strDescription))
                                .setAutoCancel(true)
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

                notification = builder.build();
            }

            if (in_nDelayInMS > 0)
            {
                //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                // # SCHEDULE!

                Intent notificationIntent = new Intent(applicationContext, NotificationPublisher.class);
                // Tag, ID and the built Notification travel as extras for NotificationPublisher to
                // read when the alarm fires.
                notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TAG, in_strId);
                notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, NOTIFICATION_ID);
                notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);

                // Reusing a request code replaces the earlier alarm: set() with an equal
                // PendingIntent overrides it, and FLAG_UPDATE_CURRENT swaps in the new extras.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, in_nNotificationCode,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Elapsed realtime keeps counting through sleep and ignores wall-clock changes; a
                // delay of 60000 fires about a minute from now, and the WAKEUP type wakes the
                // device for it.
                long futureInMillis = SystemClock.elapsedRealtime() + in_nDelayInMS;
                AlarmManager alarmManager = (AlarmManager)in_Activity.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, pendingIntent);
            }
            else
            {
                //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                // # SHOW NOW

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(applicationContext);
                // A delay of zero or less posts immediately under the tag and the fixed ID.
                notificationManager.notify(in_strId,NOTIFICATION_ID, notification);
            }
        }
    }


}
