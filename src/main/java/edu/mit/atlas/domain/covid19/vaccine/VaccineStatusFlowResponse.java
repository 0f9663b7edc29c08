/*
 * Wraps one VaccineStatusFlow in a response extending ApiResponseBase; the field stays null until
 * the setter runs.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineStatusFlowResponse extends ApiResponseBase {

    private VaccineStatusFlow vaccineStatusFlow;

    public VaccineStatusFlow getVaccineStatusFlow() {
        return vaccineStatusFlow;
    }

    public void setVaccineStatusFlow(VaccineStatusFlow vaccineStatusFlow) {
        this.vaccineStatusFlow = vaccineStatusFlow;
    }
}
