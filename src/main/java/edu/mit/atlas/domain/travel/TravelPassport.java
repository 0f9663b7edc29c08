/*
 * Groups a list of TravelPassportDetails records; TravelPassportsResponse wraps this object rather
 * than the list directly.
 */
package edu.mit.atlas.domain.travel;

import java.util.List;

public class TravelPassport {

    private List<TravelPassportDetails> passports;

    public List<TravelPassportDetails> getPassports() {
        return passports;
    }

    public void setPassports(List<TravelPassportDetails> passports) {
        this.passports = passports;
    }
}
