/*
 * Shows a non-cancelable loading dialog built from one of three progress layouts, optionally with
 * a message. Every overload funnels into the ProgressType version: the plain and message-only
 * forms use NORMAL, and the boolean white flag maps true to WHITE and false to NORMAL. The caller
 * gets the shown Dialog back and has to dismiss it.
 */
package edu.mit.authentication.presentation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.mit.authentication.R;

public class AtlasProgressBar {

    public Dialog show(Context ctx, CharSequence message) {
        return show(ctx, message, false, ProgressType.NORMAL);
    }

    public Dialog show(Context ctx) {
        return show(ctx, null, false, false);
    }

    public Dialog show(Context ctx, CharSequence message, boolean incomingCall) {
        return show(ctx, message, incomingCall, ProgressType.NORMAL);
    }

    public Dialog show(Context ctx, CharSequence message, boolean incomingCall, boolean white) {
        if (white) {
            return show(ctx, message, incomingCall, ProgressType.WHITE);
        } else {
            return show(ctx, message, incomingCall, ProgressType.NORMAL);
        }
    }

    public Dialog show(Context ctx, CharSequence message, boolean incomingCall, ProgressType type) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = null;
        switch (type) {
            case NORMAL:
                view = inflater.inflate(R.layout.progress_bar, null);
                break;

            case WHITE:
                view = inflater.inflate(R.layout.progress_bar_alt, null);
                break;

            case VACCINE:
                view = inflater.inflate(R.layout.progress_bar_vaccine, null);
                break;
        }

        // Each of the three layouts must contain a TextView with the id tv_busy.
        TextView progressText = view.findViewById(R.id.tv_busy);

        if (message != null) {
            progressText.setText(message);

            // The NORMAL and VACCINE layouts get white text and WHITE gets black; without a
            // message, the layout's own text and color stay.
            if (type == ProgressType.NORMAL || type == ProgressType.VACCINE) {
                progressText.setTextColor(Color.WHITE);
            } else {
                progressText.setTextColor(Color.BLACK);
            }
        }

        android.app.Dialog loadingDialog = new Dialog(ctx, R.style.CustomProgressBarTheme);
        // Back presses and outside touches cannot close the dialog, so only dismiss() on the
        // returned Dialog ends it.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view);
        loadingDialog.show();

        return loadingDialog;
    }

    public enum ProgressType {
        NORMAL,
        WHITE,
        VACCINE
    }
}
