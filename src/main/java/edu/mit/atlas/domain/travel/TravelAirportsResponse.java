/*
 * Holds the airport matches that TravelApi.getAirports returns for a term within a country.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelAirportsResponse extends ApiResponseBase {
    private List<TravelAirport> airports;

    public List<TravelAirport> getAirports() {
        return airports;
    }

    public void setAirports(List<TravelAirport> airports) {
        this.airports = airports;
    }

    /**
     * Output covers only the airports list, not the ApiResponseBase fields.
     */
    @Override
    public String toString() {
        return "TravelAirportsResponse{" +
                "airports=" + airports +
                '}';
    }
}
