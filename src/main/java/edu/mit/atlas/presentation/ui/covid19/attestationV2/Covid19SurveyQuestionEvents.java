/*
 * Declares two survey callbacks: one enables a submit button, the other passes a submit flag.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

public interface Covid19SurveyQuestionEvents {
    void enableSubmitBtn();

    void submitClick(boolean submit);
}
