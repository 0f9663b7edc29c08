/*
 * Wraps one VaccineFlowStatusPage in an ApiResponseBase response under the field name
 * vaccingFlowStatusPage. Its accessors use that same spelling, and the value stays null until it
 * is set.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineFlowStatusPageResponse extends ApiResponseBase {
    private VaccineFlowStatusPage vaccingFlowStatusPage;

    public VaccineFlowStatusPage getVaccingFlowStatusPage() {
        return vaccingFlowStatusPage;
    }

    public void setVaccingFlowStatusPage(VaccineFlowStatusPage vaccingFlowStatusPage) {
        this.vaccingFlowStatusPage = vaccingFlowStatusPage;
    }

    @Override
    public String toString() {
        return "VaccineFlowStatusPageResponse{" +
                "vaccingFlowStatusPage=" + vaccingFlowStatusPage +
                '}';
    }
}
