/*
 * Runs the repeating reminder. Each ACTION_NOTIFY alarm picks the next text from a string array
 * using a counter kept in SharedPreferences, advances that counter, schedules the next alarm two
 * hours later and posts the notification. As an IntentService, it handles intents one at a time on
 * a worker thread.
 */
package fast.cleaner.battery.saver.reminders;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.example.intagpc.myapplication.R;

public class ReminderAlarmService extends IntentService {
  private static final String TAG = ReminderAlarmService.class.getSimpleName();
  public static final int EVENING_REGUEST_CODE = 1;
  public static final int MORNING_REQUEST_CODE = 2;
  public static final String EVE_ALARM_TIME = "eve_time";
  public static final String MORN_ALARM_TIME = "morn_alarm_time";
  public static final String PREFS_KEY = "not_used";
  public static final String TEXT_KEY = "used_key";
  public static final String ACTION_NOTIFY = "fast.cleaner.battery.saver.reminders.NOTIFY";
  public static final String ACTION_REMIND_EVE = "com.acnerid.acneriddailyalarm.reminders.REMIND_EVE";
  public static final String ACTION_REMIND_MORN = "com.acnerid.acneriddailyalarm.reminders.REMIND_MORN";
  public static final String ACTION_CANCEL = "com.acnerid.acneriddailyalarm.reminders.CANCEL";

  /**
   * This equals 7,200,000 ms.
   */
  public static final long _2HOURS = 2 * 60 * 60 * 1000;


  /**
   * Every call uses the same action and request code, so it yields the same PendingIntent with its
   * time extra replaced. Scheduling it again replaces the pending alarm rather than adding a
   * second one.
   */
  public static PendingIntent  getNotifyPendingIntent(Context context,long alarmTime) {
    Intent intent = new Intent(context, ReminderAlarmService.class);
    intent.putExtra(MORN_ALARM_TIME,alarmTime);
    intent.setAction(ReminderAlarmService.ACTION_NOTIFY);
    return  PendingIntent.getService(context,MORNING_REQUEST_CODE,intent,PendingIntent.FLAG_UPDATE_CURRENT);
  }



  public ReminderAlarmService() {
    super(TAG);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Log.i(TAG, "onHandleIntent: " );
    Toast.makeText(this, "Handle", Toast.LENGTH_SHORT).show();
    if (ACTION_NOTIFY.equals(intent.getAction())) {
      Log.i(TAG, "onHandleIntent: Notify");
      // The extra holds the time this alarm was scheduled for, not the current time, so reminders
      // keep a fixed two-hour spacing. A missing extra gives 0.
      long morningAlarmTime = intent.getLongExtra(MORN_ALARM_TIME, 0);
      SharedPreferences sharedPreferences = getSharedPreferences(PREFS_KEY, MODE_PRIVATE);
      int currentNumber = sharedPreferences.getInt(TEXT_KEY, 0);

      // The stored counter runs from 0 to 6. A stored 5 shows items[5] and becomes 6. The next run
      // resets 6 to 0, shows items[0] and stores 1, so six texts cycle.
      if(currentNumber > 5) {
        currentNumber = 0;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TEXT_KEY, currentNumber);
        editor.apply();
      }

      String[]items = getResources().getStringArray(R.array.notify);
      String notificationText = items[currentNumber];


      incrementTextIndexCount();
      AlarmScheduler.scheduleNotificationAlarm(this, morningAlarmTime + _2HOURS);
      NotificationUtils.showNotification(this,notificationText);
    } else if (ACTION_CANCEL.equals(intent.getAction())) {
      NotificationUtils.clearAllNotifications(this);
    }
  }

  private void incrementTextIndexCount() {
    SharedPreferences sp = getSharedPreferences(PREFS_KEY, MODE_PRIVATE);
    int num = sp.getInt(TEXT_KEY, 0);
    num++;
    SharedPreferences.Editor editor = sp.edit();
    editor.putInt(TEXT_KEY, num);
    editor.apply();
  }

}
