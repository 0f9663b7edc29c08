/*
 * Inflates the error_dialog layout into a dialog with the progress bar theme, sets the optional
 * message, shows the dialog and returns it for the caller to dismiss. Unlike AtlasProgressBar, it
 * does not turn off cancelling.
 */
package edu.mit.atlas.presentation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.mit.atlas.R;

public class ErrorDialog {
    public Dialog show(Context context) {

       return show(context, null);
    }

    public Dialog show(Context context, CharSequence message) {
        Dialog dialog;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.error_dialog, null);

        TextView tv = (TextView) layout.findViewById(R.id.tv_busy);
        if (message != null) {
            tv.setText(message);
        }
        // White is set even with a null message, so the layout's own text also shows in white.
        tv.setTextColor(Color.WHITE);
        dialog = new Dialog(context, R.style.CustomProgressBarTheme);

        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
