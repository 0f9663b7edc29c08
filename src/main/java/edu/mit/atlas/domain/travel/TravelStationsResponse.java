/*
 * Carries a list of TravelStation entries on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelStationsResponse extends ApiResponseBase {
    private List<TravelStation> stations;

    public List<TravelStation> getStations() {
        return stations;
    }

    public void setStations(List<TravelStation> stations) {
        this.stations = stations;
    }

    @Override
    public String toString() {
        // Prints only the stations list through its own toString; fields of the base class are not
        // included, and a null list shows as "null".
        return "TravelStationsResponse{" +
                "stations=" + stations +
                '}';
    }
}
