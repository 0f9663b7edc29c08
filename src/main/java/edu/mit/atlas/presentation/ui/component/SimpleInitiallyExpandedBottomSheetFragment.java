/*
 * Bottom sheet dialog fragment whose sheet opens fully expanded rather than in its default
 * collapsed state.
 */
package edu.mit.atlas.presentation.ui.component;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import edu.mit.atlas.R;

public class SimpleInitiallyExpandedBottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The expand step runs on show, once the dialog holds its design_bottom_sheet container.
        dialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                        // Takes the behavior attached to that container, which controls the
                        // sheet's drag states.
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

                        // Forces the expanded state so tall content is visible without the user
                        // dragging the sheet up.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });

        return dialog;
    }
}
