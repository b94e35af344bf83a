/*
 * Drives the app the way the host would and prints what a user would see. It resolves and fully
 * starts the launcher activity. It then repeatedly takes the pending reminder alarm and hands its
 * intent to one ReminderAlarmService, logging each notification and the next alarm time. Each
 * delivery schedules the alarm that the following pass consumes, and a final dismissal shows the
 * notifications being cleared.
 */
package fast.cleaner.battery.saver.reminders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The host's part only: starts the app as a launcher would, then delivers its reminder alarms and
 * its notification's dismissal as Android would. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    Application context = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms =
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    ShadowNotificationManager notifications =
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    // One instance handles every delivery below, as a running service would.
    ReminderAlarmService service =
        Robolectric.buildService(ReminderAlarmService.class).create().get();

    // Resolved from the manifest, so the activity actually declared as launcher is started rather
    // than a named class.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // setup runs the full create, start and resume sequence with the launch intent attached.
    Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup();
    System.out.println("Started; first reminder at " + new Date(alarms.peekNextScheduledAlarm().triggerAtTime));

    // The number of deliveries comes from -Dreminders and defaults to 7.
    for (int i = Integer.getInteger("reminders", 7); i > 0; i--) {
      // Takes out the alarm the previous step scheduled; the peek in the log line leaves the next
      // one for the following pass.
      ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
      service.onHandleIntent(shadowOf(alarm.operation).getSavedIntent());
      Notification notification = notifications.getNotification(42);
      System.out.println(new Date(alarm.triggerAtTime) + "  " + shadowOf(notification).getContentTitle()
          + ": " + shadowOf(notification).getContentText()
          + "  (next at " + new Date(alarms.peekNextScheduledAlarm().triggerAtTime) + ")");
    }

    // Swipes away the last notification; the service handles the delete intent and clears the
    // shade.
    service.onHandleIntent(
        shadowOf(notifications.getNotification(42).deleteIntent).getSavedIntent());
    System.out.println("Reminder swiped away; notifications left: " + notifications.size());
  }
}
