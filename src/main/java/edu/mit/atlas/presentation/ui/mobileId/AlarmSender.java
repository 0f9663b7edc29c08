/*
 * Schedules a repeating wake-up broadcast to AlarmReceiver about every ten minutes, and can cancel
 * it. The constructor builds the PendingIntent once, and start and cancel both use it. An equal
 * PendingIntent (same receiver intent, request code 0) built by another AlarmSender also cancels
 * the alarm.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmSender {

    private Context ctx;
    private PendingIntent pendingIntent;

    public AlarmSender(Context ctx) {
        this.ctx = ctx;
        Intent intent = new Intent(ctx, AlarmReceiver.class);
        this.pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
    }

    public void start() {
        // First trigger is now. RTC_WAKEUP wakes the device, and inexact repeating lets the system
        // shift or batch deliveries around the 10 × 60 × 1000 ms = 600 000 ms period.
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        // Inexact repeating alarm, roughly every 10 minutes.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                10 * 60 * 1000,
                pendingIntent);
        Log.d("AlarmSender", "Started");
    }

    public void cancel() {
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Log.d("AlarmSender", "Cancelled");
    }
}
