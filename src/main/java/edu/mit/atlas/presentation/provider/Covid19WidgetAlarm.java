/*
 * Schedules and cancels a repeating broadcast to Covid19WidgetProvider with the action
 * "ALARM_UPDATE", which the provider answers by reloading its data. Both methods build the same
 * intent with the same request code, so stopAlarm targets the schedule that startAlarm created.
 */
package edu.mit.atlas.presentation.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class Covid19WidgetAlarm {
    private final int ALARM_ID = 0;
    /**
     * 1000 * 60 * 5 = 300000 ms, or five minutes; it serves as both the delay before the first
     * broadcast and the repeat period.
     */
    private final int INTERVAL_MILLIS = 1000 * 60 * 5;
    private Context mContext;

    public Covid19WidgetAlarm(Context context){
        this.mContext = context;
    }

    public void startAlarm() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, INTERVAL_MILLIS);

        Intent intent = new Intent(mContext, Covid19WidgetProvider.class);
        intent.setAction("ALARM_UPDATE");
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this intent and request code,
        // so calling startAlarm again reschedules instead of adding a second alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and does not wake the device, so broadcasts due while it sleeps
        // are delivered when it next wakes.
        alarmManager.setRepeating(AlarmManager.RTC,
                calendar.getTimeInMillis(), INTERVAL_MILLIS, alarmIntent);
    }
    public void stopAlarm(){
        // must match the intent used in startAlarm so the scheduled broadcast is cancelled
        Intent intent = new Intent(mContext, Covid19WidgetProvider.class);
        intent.setAction("ALARM_UPDATE");
        PendingIntent alarmIntent = PendingIntent.getBroadcast(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }
}
