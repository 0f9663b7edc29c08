/*
 * Wraps one TravelLocation in the ApiResponseBase envelope; location stays null until setLocation
 * runs.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelLocationResponse extends ApiResponseBase {
    private TravelLocation location;

    public TravelLocation getLocation() {
        return location;
    }

    public void setLocation(TravelLocation travelLocation) {
        this.location = travelLocation;
    }
}
