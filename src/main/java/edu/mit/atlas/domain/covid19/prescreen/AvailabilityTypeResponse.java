/*
 * Carries a list of AvailabilityType entries on top of the ApiResponseBase fields; the list is
 * null until setAvailabilityTypes is called, and toString prints it through the list's own
 * toString.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class AvailabilityTypeResponse extends ApiResponseBase {
    private List<AvailabilityType> availabilityTypes;

    public List<AvailabilityType> getAvailabilityTypes() {
        return availabilityTypes;
    }

    public void setAvailabilityTypes(List<AvailabilityType> availabilityTypes) {
        this.availabilityTypes = availabilityTypes;
    }

    @Override
    public String toString() {
        return "AvailabilityTypeResponse{" +
                "availabilityTypes=" + availabilityTypes +
                '}';
    }
}
