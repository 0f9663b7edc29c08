package edu.mit.atlas.presentation.ui.covid19;

import android.view.View;

import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalCloseContactActivity;

/**
 * Close-contact option. It opens the close-contact screen with the same navToClass flag as the
 * other options.
 */
class Covid19RemoveHoldForContactActivity$5 implements View.OnClickListener {
    final Covid19RemoveHoldForContactActivity activity;

    Covid19RemoveHoldForContactActivity$5(Covid19RemoveHoldForContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navToClass(Covid19MedicalCloseContactActivity.class, false);
    }
}
