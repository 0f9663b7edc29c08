/*
 * Holds the airline matches that TravelApi.getAirlines returns for a search term.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelAirlinesResponse extends ApiResponseBase {
    private List<TravelAirline> airlines;

    public List<TravelAirline> getAirlines() {
        return airlines;
    }

    public void setAirlines(List<TravelAirline> airlines) {
        this.airlines = airlines;
    }

    /**
     * Output covers only the airlines list, not the ApiResponseBase fields.
     */
    @Override
    public String toString() {
        return "TravelAirlinesResponse{" +
                "airlines=" + airlines +
                '}';
    }
}
