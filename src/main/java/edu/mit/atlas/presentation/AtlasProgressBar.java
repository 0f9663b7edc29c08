/*
 * Builds a non-cancelable dialog around a spinner layout picked by ProgressType, shows it, and
 * returns it already on screen, so the caller must dismiss it. Every overload ends in the
 * four-argument ProgressType version. By default there is no message, the version bar is hidden
 * and the type is NORMAL. The boolean isWhite overload maps true to WHITE and false to NORMAL.
 */
package edu.mit.atlas.presentation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.mit.atlas.R;

public class AtlasProgressBar {
    /**
     * Each constant picks its own layout resource; NORMAL and VACCINE get white message text,
     * while WHITE and HEART get black.
     */
    public enum ProgressType {
        NORMAL,
        WHITE,
        VACCINE,
        HEART
    }

    public Dialog show(Context context, CharSequence message) {

        return show(context, message, false, ProgressType.NORMAL);
    }

    public Dialog show(Context context) {

        return show(context, null, false, false);
    }

    public Dialog show(Context context, CharSequence message, boolean version){
        return show(context, message, version,ProgressType.NORMAL);
    }

    public Dialog show(Context context, CharSequence message, boolean version, boolean isWhite) {
        if (isWhite)
            return show(context, message, version, ProgressType.WHITE);

        return show(context, message, version, ProgressType.NORMAL);
    }

    public Dialog show(Context context, CharSequence message, boolean version, ProgressType progressType) {
         Dialog dialog;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = null;
        switch (progressType) {
            case NORMAL:
                layout = inflater.inflate(R.layout.progress_bar, null);
                break;
            case WHITE:
                layout = inflater.inflate(R.layout.progress_bar_alt, null);
                break;
            case VACCINE:
                layout = inflater.inflate(R.layout.progress_bar_vaccine, null);
                break;
            case HEART:
                layout = inflater.inflate(R.layout.progress_bar_heart, null);
                break;
            default:
                break;
        }
        // The menu_bar view is looked up and may be absent; when present, version switches it
        // between VISIBLE and INVISIBLE, and INVISIBLE still keeps its layout space.
        View v = layout.findViewById(R.id.menu_bar);
        if (v != null) {
            if (version) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
        }

        TextView tv = (TextView) layout.findViewById(R.id.tv_busy);
        // With a null message, tv_busy keeps the text and color from the inflated layout; only a
        // supplied message gets a color chosen by type.
        if (message != null) {
            tv.setText(message);
            if (progressType == ProgressType.NORMAL || progressType == ProgressType.VACCINE) {
                tv.setTextColor(Color.WHITE);
            } else {
                tv.setTextColor(Color.BLACK);
            }
        }

        dialog = new Dialog(context, R.style.CustomProgressBarTheme);
        // Back presses and outside touches cannot close the dialog; only dismiss or cancel from
        // code can.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
