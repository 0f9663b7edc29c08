/*
 * Callback that receives the health card option the user picked in CovidVaccineHealthCardSheet.
 */
package edu.mit.atlas.presentation.ui.component;

import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineHealthCardSheet;

public interface HealthCardSubmitOption {
    void onHealthCardOptionPicked(CovidVaccineHealthCardSheet.HealthCardOption healthCardOption);
}
