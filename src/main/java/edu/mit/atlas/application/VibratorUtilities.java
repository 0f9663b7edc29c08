/*
 * Vibrates the device once for a given duration. It returns false without vibrating when the
 * hardware has no vibrator, and true once the request has been made.
 */
package edu.mit.atlas.application;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorUtilities {

    public static boolean vibrate(Context context, int milliseconds) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (v.hasVibrator() == false)
            return false;

            // From API 26 onward a one-shot VibrationEffect at default amplitude is used; older
            // versions use the duration-only vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect ve = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                v.vibrate(ve);
            } else {
                v.vibrate(milliseconds);
            }
            return true;
    }

    public static boolean vibrate(Context context)
    {
        // Default duration is 500 milliseconds.
        return vibrate(context, 500);
    }

}
