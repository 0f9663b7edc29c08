package edu.mit.atlas.presentation.ui.covid19;

import android.view.View;

/**
 * Symptoms option. It defers to the activity's confirmation dialog before anything is posted.
 */
class Covid19RemoveHoldForContactActivity$3 implements View.OnClickListener {
    final Covid19RemoveHoldForContactActivity activity;

    Covid19RemoveHoldForContactActivity$3(Covid19RemoveHoldForContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleReportSymptoms();
    }
}
