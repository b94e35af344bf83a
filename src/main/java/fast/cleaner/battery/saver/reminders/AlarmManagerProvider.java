/*
 * Fetches the system AlarmManager from any Context through the ALARM_SERVICE lookup.
 */
package fast.cleaner.battery.saver.reminders;

import android.app.AlarmManager;
import android.content.Context;

public class AlarmManagerProvider {

  public static AlarmManager getAlarmManager(Context context) {
    return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  }
}
