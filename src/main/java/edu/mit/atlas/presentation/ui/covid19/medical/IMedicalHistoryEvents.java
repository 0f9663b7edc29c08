/*
 * Callbacks a medical history list reports to its host: a download request for a test, and a tap
 * on a result.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.view.View;

import edu.mit.atlas.domain.covid19.Covid19TestResult;

public interface IMedicalHistoryEvents {
    public void downloadClicked(View view, String testType, String testGuid);
    public void itemClicked(View view, Covid19TestResult result);
}
