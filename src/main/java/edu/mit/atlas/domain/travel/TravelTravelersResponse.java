/*
 * Carries a list of TravelTraveler entries on the shared API response base, exposed through a
 * plain getter and setter, with no toString override.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelTravelersResponse extends ApiResponseBase {
    private List<TravelTraveler> travelers;

    public List<TravelTraveler> getTravelers() {
        return travelers;
    }

    public void setTravelers(List<TravelTraveler> travelers) {
        this.travelers = travelers;
    }
}
