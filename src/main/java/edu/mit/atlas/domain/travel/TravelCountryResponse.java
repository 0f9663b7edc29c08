/*
 * Holds one TravelCountry; it does not extend ApiResponseBase, so it carries no base fields.
 */
package edu.mit.atlas.domain.travel;

public class TravelCountryResponse {
    private TravelCountry country;

    public TravelCountry getCountry() {
        return country;
    }

    public void setCountry(TravelCountry country) {
        this.country = country;
    }
}
