/*
 * Carries a list of TravelTrip entries on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelTripsResponse extends ApiResponseBase {
    private List<TravelTrip> trips;

    public List<TravelTrip> getTrips() {
        return trips;
    }

    public void setTrips(List<TravelTrip> trips) {
        this.trips = trips;
    }

    @Override
    public String toString() {
        // Prints only the trips list through its own toString; fields of the base class are not
        // included, and a null list shows as "null".
        return "TravelTripsResponse{" +
                "trips=" + trips +
                '}';
    }
}
