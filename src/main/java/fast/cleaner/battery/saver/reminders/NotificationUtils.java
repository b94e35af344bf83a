/*
 * Builds and posts the app's reminder notification, and clears notifications on request.
 * showNotification builds the notification with private helpers for the tap action, which opens
 * MainActivity, and the dismiss action. The dismiss action sends ACTION_CANCEL back to
 * ReminderAlarmService, which then clears every notification. All posts share one id, so a new
 * reminder replaces any that is still showing.
 */
package fast.cleaner.battery.saver.reminders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.example.intagpc.myapplication.R;

import fast.cleaner.battery.saver.MainActivity;

public class NotificationUtils {

  /**
   * These request codes, together with each intent, decide which existing PendingIntent
   * FLAG_UPDATE_CURRENT reuses and updates.
   */
  private static final int ANCERID_REMINDER_PENDING_INTENT_ID = 3417;
  private static final int ACTION_DONE_PENDING_INTENT_ID = 1;
  private static final int ACTION_CANCEL_PENDING_INTENT_ID = 14;
  /**
   * The fixed id means each notify call replaces the previous reminder instead of stacking
   * another.
   */
  private static final int NOTIFICATION_ID = 42;
  private static final long[] VIBRATE_PATTERN = {1000, 1000, 1000, 1000, 1000};

  public static void clearAllNotifications(Context context) {
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) {
      manager.cancelAll();
    }
  }

  public static void showNotification(Context context, String text) {
    // The vibration pattern alternates off and on durations, starting with off: no delay, buzz 1
    // s, pause 1 s, buzz 1 s. Auto-cancel removes the notification once it is tapped.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        .setSmallIcon(R.drawable.ic_launcher_small)
        .setLargeIcon(largeIcon(context))
        .setContentTitle(context.getString(R.string.nitifname))
        .setContentText(text)
        .setAutoCancel(true)
        .setVibrate(new long[]{0, 1000, 1000, 1000})
        .setContentIntent(contentIntent(context))
        .setDeleteIntent(deleteIntent(context))
        .setPriority(NotificationCompat.PRIORITY_MAX);

    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    builder.setSound(notificationSound);
    Notification notification = builder.build();
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // A null manager means the notification service could not be obtained, and the toast is then
    // the only feedback.
    if (manager != null) {
      manager.notify(NOTIFICATION_ID, notification);
    } else {
      Toast.makeText(context, "An error occurred. Could not start not start notification", Toast.LENGTH_SHORT).show();
    }
  }


  /**
   * Fires when the user swipes the notification away. It starts ReminderAlarmService with
   * ACTION_CANCEL, whose handler cancels all of the app's notifications.
   */
  private static PendingIntent deleteIntent(Context context) {
    Intent ignoreReminderIntent = new Intent(context, ReminderAlarmService.class);
    ignoreReminderIntent.setAction(ReminderAlarmService.ACTION_CANCEL);
    return PendingIntent.getService(context,
        ACTION_CANCEL_PENDING_INTENT_ID,
        ignoreReminderIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static PendingIntent contentIntent(Context context) {
    Intent startActivityIntent = new Intent(context, MainActivity.class);
    return PendingIntent.getActivity(
        context, ANCERID_REMINDER_PENDING_INTENT_ID, startActivityIntent,
        PendingIntent.FLAG_UPDATE_CURRENT);

  }


  /**
   * Decodes the launcher bitmap on every call, to show beside the small status-bar icon.
   */
  private static Bitmap largeIcon(Context context) {
    Resources res = context.getResources();
    return BitmapFactory.decodeResource(res, R.drawable.ic_launcher);
  }

}
