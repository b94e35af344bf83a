/*
 * Robolectric tests for the reminder chain. Launching MainActivity must leave one exact,
 * idle-allowed wake-up alarm aimed at ReminderAlarmService. Delivering that alarm's saved intent
 * must post notification 42, advance the stored text index and schedule the next alarm from the
 * delivered time. Alarms and notifications are read through Robolectric shadows, and intents go to
 * onHandleIntent directly, so no real clock or queue is involved.
 */
package fast.cleaner.battery.saver.reminders;

import static fast.cleaner.battery.saver.reminders.ReminderAlarmService._2HOURS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.example.intagpc.myapplication.R;

import fast.cleaner.battery.saver.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmServiceTest {
  private final Application context = RuntimeEnvironment.getApplication();
  private final ShadowAlarmManager alarms =
      shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
  private final ShadowNotificationManager notifications =
      shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
  /**
   * The same preferences file the service writes, read back to check the stored text index.
   */
  private final SharedPreferences prefs =
      context.getSharedPreferences(ReminderAlarmService.PREFS_KEY, Context.MODE_PRIVATE);
  /**
   * Notification texts in resource order; the service is expected to show the text at the stored
   * index.
   */
  private final String[] texts = context.getResources().getStringArray(R.array.notify);

  private void deliver(Intent intent) {
    // Runs the handler on the test thread on a newly created service, so its effects can be
    // asserted right after.
    Robolectric.buildService(ReminderAlarmService.class).create().get().onHandleIntent(intent);
  }

  /** Launches the app and delivers the reminder alarm it set; returns that alarm's time. */
  private long launchAndDeliverReminder() {
    Robolectric.buildActivity(MainActivity.class).create();
    // getNextScheduledAlarm removes the alarm from the shadow's list, so a later call sees only
    // what this delivery schedules.
    ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    deliver(shadowOf(alarm.operation).getSavedIntent());
    return alarm.triggerAtTime;
  }

  @Test
  public void launchSchedulesExactReminderOneIntervalAhead() {
    long before = System.currentTimeMillis();
    Robolectric.buildActivity(MainActivity.class).create();
    ScheduledAlarm alarm = alarms.getNextScheduledAlarm();

    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    assertTrue(alarm.isAllowWhileIdle());
    assertEquals(0, alarm.getWindowLengthMs());
    // The exact launch time lies between before and the second clock read, so the trigger is
    // bracketed by both plus the interval.
    assertTrue(alarm.triggerAtTime >= before + _2HOURS);
    assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + _2HOURS);
    Intent intent = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(ReminderAlarmService.ACTION_NOTIFY, intent.getAction());
    assertEquals(ReminderAlarmService.class.getName(), intent.getComponent().getClassName());
    // The intent carries its own trigger time, which the service later uses as the base for the
    // next alarm.
    assertEquals(alarm.triggerAtTime, intent.getLongExtra(ReminderAlarmService.MORN_ALARM_TIME, 0));
  }

  @Test
  public void reminderPostsFirstTextAndSchedulesNextFromDeliveredTime() {
    long delivered = launchAndDeliverReminder();

    Notification notification = notifications.getNotification(42);
    assertEquals(context.getString(R.string.nitifname), shadowOf(notification).getContentTitle());
    assertEquals(texts[0], shadowOf(notification).getContentText());
    assertEquals(MainActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    assertEquals(ReminderAlarmService.ACTION_CANCEL,
        shadowOf(notification.deleteIntent).getSavedIntent().getAction());
    // With no saved index the service starts at 0, shows texts[0] and stores 1 for the next
    // reminder.
    assertEquals(1, prefs.getInt(ReminderAlarmService.TEXT_KEY, -1));
    // 2 * 60 * 60 * 1000 = 7,200,000 ms, counted from the delivered trigger time rather than from
    // when the handler ran, so the schedule does not drift.
    assertEquals(delivered + 2 * 60 * 60 * 1000L, alarms.getNextScheduledAlarm().triggerAtTime);
  }

  @Test
  public void indexPastLastTextWrapsToFirst() {
    // Index 6 is taken as past the last text; the service must then show texts[0] and store 1, as
    // on a first run.
    prefs.edit().putInt(ReminderAlarmService.TEXT_KEY, 6).commit();
    launchAndDeliverReminder();

    assertEquals(texts[0], shadowOf(notifications.getNotification(42)).getContentText());
    assertEquals(1, prefs.getInt(ReminderAlarmService.TEXT_KEY, -1));
  }

  @Test
  public void dismissingReminderClearsNotificationsAndKeepsNextAlarm() {
    launchAndDeliverReminder();

    // The delete intent carries ACTION_CANCEL, which Android sends when the user swipes the
    // notification away.
    deliver(shadowOf(notifications.getNotification(42).deleteIntent).getSavedIntent());
    assertEquals(0, notifications.size());
    // peek, unlike get, leaves the alarm in place; dismissing a reminder must not end the chain.
    assertNotNull(alarms.peekNextScheduledAlarm());
  }
}
