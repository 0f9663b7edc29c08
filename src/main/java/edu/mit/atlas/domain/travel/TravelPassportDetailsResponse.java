/*
 * Wraps one TravelPassportDetails record; TravelApi returns it from getPassport and from
 * savePassport, for both new and existing records.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelPassportDetailsResponse extends ApiResponseBase {
    private TravelPassportDetails passportDetails;

    public TravelPassportDetails getPassportDetails() {
        return passportDetails;
    }

    public void setPassportDetails(TravelPassportDetails passportDetails) {
        this.passportDetails = passportDetails;
    }


}
