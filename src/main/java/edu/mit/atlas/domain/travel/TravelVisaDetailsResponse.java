/*
 * Carries one TravelVisaDetails on the shared API response base, exposed through a plain getter
 * and setter, with no toString override.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelVisaDetailsResponse extends ApiResponseBase {
    private TravelVisaDetails visaDetails;

    public TravelVisaDetails getVisaDetails() {
        return visaDetails;
    }

    public void setVisaDetails(TravelVisaDetails visaDetails) {
        this.visaDetails = visaDetails;
    }
}
