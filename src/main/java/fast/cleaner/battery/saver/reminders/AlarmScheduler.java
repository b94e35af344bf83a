/*
 * Schedules a device-waking alarm for an absolute wall-clock time that starts
 * ReminderAlarmService's notify intent, using the most exact AlarmManager call the running Android
 * version offers.
 */
package fast.cleaner.battery.saver.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

public class AlarmScheduler {

  private static final String TAG = "AlarmScheduler";

  public static void scheduleNotificationAlarm(Context context, long reminderTime) {
    AlarmManager manager = AlarmManagerProvider.getAlarmManager(context);
    PendingIntent operation = ReminderAlarmService.getNotifyPendingIntent(context, reminderTime);
    // From KitKat, plain set may be batched and delayed, so setExact is used. From Marshmallow,
    // setExactAndAllowWhileIdle also fires during Doze. RTC_WAKEUP reads reminderTime as epoch
    // milliseconds.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
        manager.setExact(AlarmManager.RTC_WAKEUP, reminderTime, operation);
      } else {
        manager.set(AlarmManager.RTC_WAKEUP, reminderTime, operation);
      }
    } else {
      manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderTime, operation);
    }
    Log.i(TAG, "scheduleNotificationAlarm: " + reminderTime);
    Log.i(TAG, "scheduleNotificationAlarm: " + DateUtils.getRelativeDateTimeString(context,
        reminderTime, 0L, 0L, 0));
  }
}
