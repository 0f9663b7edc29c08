/*
 * Carries the list of VaccineNotEligibleReason entries in an ApiResponseBase response, and
 * VaccineApi.getVaccineNotEligibleReason returns this type. The list is null until set, and
 * toString prints it through the list's own toString.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineNotEligibleReasonReponse extends  ApiResponseBase {
    private List<VaccineNotEligibleReason> vaccineNotEligibleReasons;

    public List<VaccineNotEligibleReason> getVaccineNotEligibleReasons() {
        return vaccineNotEligibleReasons;
    }

    public void setVaccineNotEligibleReasons(List<VaccineNotEligibleReason> vaccineNotEligibleReasons) {
        this.vaccineNotEligibleReasons = vaccineNotEligibleReasons;
    }

    @Override
    public String toString() {
        return "VaccineNotEligibleReasonReponse{" +
                "vaccineNotEligibleReasons=" + vaccineNotEligibleReasons +
                '}';
    }
}
