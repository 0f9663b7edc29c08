/*
 * Carries one TravelTraveler on the shared API response base, with a plain getter and setter and
 * no toString override.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelTravelerResponse extends ApiResponseBase {
    private TravelTraveler traveler;

    public TravelTraveler getTraveler() {
        return traveler;
    }

    public void setTraveler(TravelTraveler traveler) {
        this.traveler = traveler;
    }
}
