/*
 * Bottom sheet that shows the photo instructions layout and closes itself when its one button is
 * tapped. It opens fully expanded because of its base class, and the context given to the second
 * constructor is only stored.
 */
package edu.mit.registration.core.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import edu.mit.registration.core.R;

public class PhotoSuggestionsBottomSheet extends SimpleInitiallyExpandedBottomSheetFragment {
    private Context ctx;
    private Button  btnClose;

    public PhotoSuggestionsBottomSheet(){
        super();
    }

    public PhotoSuggestionsBottomSheet(Context ctx){
        super();
        this.ctx = ctx;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The view is inflated without attaching it to container, because the dialog fragment adds
        // the returned view itself.
        View v = inflater.inflate(R.layout.sheet_photo_instructions, container, false);

        btnClose = v.findViewById(R.id.btnGotIt);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return  v;
    }
}
