/*
 * API response carrying a list of travel arrangements. Everything else it holds comes from
 * ApiResponseBase.
 */
package edu.mit.atlas.domain.covid19.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelArrangementResponse extends ApiResponseBase {
    /**
     * Stays null until set, for example by deserialization.
     */
    private List<TravelArrangement> travels;

    public List<TravelArrangement> getTravels() {
        return travels;
    }

    public void setTravels(List<TravelArrangement> travels) {
        this.travels = travels;
    }

    @Override
    public String toString() {
        return "TravelArrangementResponse{" +
                "travels=" + travels +
                '}';
    }
}
