/*
 * Base response fields plus the list of LocationType choices, stored as the same list reference it
 * was given; null until set.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import java.util.List;

/**
 * Reply of vaccine/prescreening/location_type.
 */
public class LocationTypeReponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private List<LocationType> locationTypes;

    public List<LocationType> getLocationTypes() {
        return locationTypes;
    }

    public void setLocationTypes(List<LocationType> locationTypes) {
        this.locationTypes = locationTypes;
    }
}
