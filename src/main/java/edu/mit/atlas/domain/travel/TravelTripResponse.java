/*
 * Carries one TravelTrip on the shared API response base, with no toString override.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelTripResponse extends ApiResponseBase {
    private TravelTrip trip;

    public TravelTrip getTrip() {
        return trip;
    }

    public void setTrip(TravelTrip trip) {
        this.trip = trip;
    }
}
