/*
 * A bottom sheet dialog fragment that opens fully expanded instead of in its default collapsed,
 * peeking state. onCreateDialog keeps the dialog made by the superclass and adds a show listener.
 * Once the dialog is shown, the listener finds the standard design_bottom_sheet container, gets
 * its BottomSheetBehavior and sets it to STATE_EXPANDED. Subclasses get this behaviour without
 * extra code.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import edu.mit.atlas.R;

public class SimpleInitiallyExpandedBottomSheetFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The cast is valid because the listener is only attached to the BottomSheetDialog
                // created above.
                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                FrameLayout sheet = dialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(sheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        return dialog;
    }
}
