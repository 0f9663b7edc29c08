/*
 * Holds the country list from TravelApi.getCountries, kept in name order.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;
import java.util.stream.Collectors;

public class TravelCountriesResponse extends ApiResponseBase {
    private List<TravelCountry> countries;

    public List<TravelCountry> getCountries() {
        return countries;
    }

    /**
     * Stores a new sorted list, leaving the caller's untouched; String.compareTo is
     * case-sensitive, so "Zambia" precedes "albania".
     */
    public void setCountries(List<TravelCountry> countries) {
        this.countries = countries.stream().sorted((tc1,tc2) -> tc1.getName().compareTo(tc2.getName())).collect(Collectors.toList());
    }
}
