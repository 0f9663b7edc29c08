package edu.mit.atlas.presentation.ui.covid19;

import android.view.View;

import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalPositiveResultActivity;

/**
 * Positive-result option. It opens the positive-result screen with the same navToClass flag as the
 * other options.
 */
class Covid19RemoveHoldForContactActivity$4 implements View.OnClickListener {
    final Covid19RemoveHoldForContactActivity activity;

    Covid19RemoveHoldForContactActivity$4(Covid19RemoveHoldForContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navToClass(Covid19MedicalPositiveResultActivity.class, false);
    }
}
