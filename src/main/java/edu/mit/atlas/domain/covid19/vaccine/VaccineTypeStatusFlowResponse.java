/*
 * Wraps one VaccineTypeStatusFlow as a response extending ApiResponseBase; toString prints only
 * the flow, which lists its own fields.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineTypeStatusFlowResponse extends ApiResponseBase {
    private VaccineTypeStatusFlow flow;

    public VaccineTypeStatusFlow getFlow() {
        return flow;
    }

    public void setFlow(VaccineTypeStatusFlow flow) {
        this.flow = flow;
    }

    @Override
    public String toString() {
        return "VaccineTypeStatusFlowResponse{" +
                "flow=" + flow +
                '}';
    }
}
