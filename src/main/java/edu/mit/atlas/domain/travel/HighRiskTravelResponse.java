/*
 * Wraps a HighRiskTravel record in the ApiResponseBase envelope; TravelApi returns it from its
 * get, create, update and reset high-risk calls.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class HighRiskTravelResponse extends ApiResponseBase {
    private HighRiskTravel highRiskTravel;

    public HighRiskTravel getHighRiskTravel() {
        return highRiskTravel;
    }

    public void setHighRiskTravel(HighRiskTravel highRiskTravel) {
        this.highRiskTravel = highRiskTravel;
    }

    /**
     * Prints only the wrapped record, not base-class fields.
     */
    @Override
    public String toString() {
        return "HighRiskTravelResponse{" +
                "highRiskTravel=" + highRiskTravel +
                '}';
    }
}
