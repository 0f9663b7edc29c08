/*
 * Response carrying a list of VaccineNotEligibleReason entries. toString embeds the list's own
 * string form, or the word null when the list was never set.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineNotEligibleReasonReponse extends ApiResponseBase {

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
