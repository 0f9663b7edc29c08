/*
 * A bottom sheet that shows the password instructions layout, with a single "got it" button that
 * dismisses it. The no-argument constructor exists for the fragment framework, which needs one to
 * recreate the sheet; in that case `ctx` stays null.
 */
package edu.mit.registration.core.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import edu.mit.registration.core.R;

public class PasswordSuggestionsBottomSheet extends SimpleInitiallyExpandedBottomSheetFragment {

    private Context ctx;
    private Button btnClose;

    public PasswordSuggestionsBottomSheet() {
    }

    public PasswordSuggestionsBottomSheet(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.sheet_password_instructions, container, false);

        // The button is found in the freshly inflated view, so the listener is attached each time
        // the view is created.
        this.btnClose = (Button)view.findViewById(R.id.btnGotIt);
        this.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
