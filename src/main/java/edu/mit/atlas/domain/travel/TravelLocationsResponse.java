/*
 * Holds one TravelLocation, not a list, in the ApiResponseBase envelope, the same shape as
 * TravelLocationResponse.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelLocationsResponse extends ApiResponseBase {
    private TravelLocation location;

    public TravelLocation getLocation() {
        return location;
    }

    public void setLocation(TravelLocation location) {
        this.location = location;
    }
}
