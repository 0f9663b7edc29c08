/*
 * Holds the city matches that TravelApi.getCities returns for a term within a country.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelCitiesResponse extends ApiResponseBase {
    private List<TravelCity> cities;

    public List<TravelCity> getCities() {
        return cities;
    }

    public void setCities(List<TravelCity> cities) {
        this.cities = cities;
    }

    /**
     * Output covers only the cities list, not the base fields.
     */
    @Override
    public String toString() {
        return "TravelCitiesResponse{" +
                "cities=" + cities +
                '}';
    }
}
