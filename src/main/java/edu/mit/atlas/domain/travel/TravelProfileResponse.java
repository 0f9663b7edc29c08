/*
 * Wraps a TravelProfile from the covid19 travel package; TravelApi returns it from
 * getTravelProfile, createProfile and updateProfile.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;

public class TravelProfileResponse extends ApiResponseBase {
    private TravelProfile travelProfile;

    public TravelProfile getTravelProfile() {
        return travelProfile;
    }

    public void setTravelProfile(TravelProfile travelProfile) {
        this.travelProfile = travelProfile;
    }
}
