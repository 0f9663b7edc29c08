package edu.mit.atlas.presentation.ui.mobileId;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import edu.mit.atlas.application.MobileIdService;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // We are just using the alarm receiver to get the signal that we should try
        // to check the status.
        Log.d("AlarmReceiver", "Received broadcast");
        // The instance is discarded, so only its construction happens on each broadcast.
        new MobileIdService(context.getApplicationContext());
    }
}
