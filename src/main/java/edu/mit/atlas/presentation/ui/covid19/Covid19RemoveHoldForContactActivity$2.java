package edu.mit.atlas.presentation.ui.covid19;

import android.view.View;

import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;

/**
 * Attestation option of the bottom sheet. It keeps the activity so it can open the attest screen.
 */
class Covid19RemoveHoldForContactActivity$2 implements View.OnClickListener {
    final Covid19RemoveHoldForContactActivity activity;

    Covid19RemoveHoldForContactActivity$2(Covid19RemoveHoldForContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.navToClass(Covid19AttestActivity.class, false);
    }
}
