/*
 * Callback that reports a chosen passport code or visa code.
 */
package edu.mit.atlas.presentation.ui.travel;

public interface ITravelDocumentSelectionListener {

    void onPassportSelected(String passportCode);

    void onVisaSelected(String visaCode);
}
