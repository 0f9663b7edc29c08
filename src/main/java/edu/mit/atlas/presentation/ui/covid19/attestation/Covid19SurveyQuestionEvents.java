/*
 * Callbacks from survey rows: a submit tap and a question's answer change.
 */
package edu.mit.atlas.presentation.ui.covid19.attestation;

import edu.mit.atlas.domain.covid19.Question;

public interface Covid19SurveyQuestionEvents {
    void submitClick(boolean submit);
    void questStateChange(Question event);
}
