/*
 * Shows an error dialog from the error_dialog layout, using the progress bar's dialog style, and
 * returns it to the caller.
 */
package edu.mit.authentication.presentation;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.mit.authentication.R;

public class ErrorDialog {

    public Dialog show(Context ctx){
        return show(ctx, null );
    }


    public Dialog show(Context ctx, CharSequence message) {

        View view;
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.error_dialog, null);

        TextView progressText = view.findViewById(R.id.tv_busy);

        if (message != null) {
            progressText.setText(message);
        }
        // The text is set to white even when no message is given, so the layout's own text shows
        // in white.
        progressText.setTextColor(android.graphics.Color.WHITE);

        // Cancelable is left at the Dialog default, so the user can dismiss this dialog.
        android.app.Dialog loadingDialog = new Dialog(ctx, R.style.CustomProgressBarTheme);
        loadingDialog.setContentView(view);
        loadingDialog.show();

        return loadingDialog;
    }

}
