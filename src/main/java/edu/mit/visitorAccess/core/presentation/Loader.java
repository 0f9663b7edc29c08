/*
 * Shows a progress dialog inflated from a layout and returns it, so the caller can dismiss it when
 * the work ends.
 */
package edu.mit.visitorAccess.core.presentation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.mit.visitorAccess.core.R;

public class Loader {

    public Dialog show(Context context){
        return show(context,null);
    }

    public Dialog show(Context context, CharSequence title) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.visitor_progress_bar, null);

        TextView text = view.findViewById(R.id.tv_busy);
        // With no title, the layout's own text and color in tv_busy are kept. A title replaces the
        // text and forces it to black.
        if (title != null) {
            text.setText(title);
            text.setTextColor(Color.BLACK);
        }

        Dialog dialog = new Dialog(context, R.style.CustomProgressBarTheme);
        // Back presses and outside taps cannot close it, so only dismissing the returned dialog
        // removes it.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }
}
