/*
 * Launcher activity whose only job at creation is to pass AlarmScheduler a trigger time one
 * reminder interval past the current wall-clock time.
 */
package fast.cleaner.battery.saver;

import android.app.Activity;
import android.os.Bundle;

import fast.cleaner.battery.saver.reminders.AlarmScheduler;
import fast.cleaner.battery.saver.reminders.ReminderAlarmService;

public class MainActivity extends Activity {

  /**
   * Starting the app sets the first reminder one interval from now; each reminder then sets the
   * next.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Wall-clock milliseconds, the base an RTC_WAKEUP alarm expects.
    AlarmScheduler.scheduleNotificationAlarm(this,
        System.currentTimeMillis() + ReminderAlarmService._2HOURS);
  }
}
