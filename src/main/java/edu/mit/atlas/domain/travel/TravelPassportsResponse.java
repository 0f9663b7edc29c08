/*
 * Wraps a TravelPassport holder, so the list is reached through getPassport().getPassports().
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelPassportsResponse extends ApiResponseBase {
    private TravelPassport passport;

    public TravelPassport getPassport() {
        return passport;
    }

    public void setPassport(TravelPassport passport) {
        this.passport = passport;
    }
}
