/*
 * Callback through which the reason fragment reports the reason picked on each tap.
 */
package edu.mit.atlas.presentation.ui.covid19.attestationV2;

import edu.mit.atlas.domain.covid19.vaccine.VaccineNotEligibleReason;

public interface NotVaccinatedReasons {
    void reasonSelectedForNotVaccinating(VaccineNotEligibleReason reason);
}
