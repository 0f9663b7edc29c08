/*
 * Carries a list of TravelRailway entries on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelRailwaysResponse extends ApiResponseBase {
    private List<TravelRailway> railways;

    public List<TravelRailway> getRailways() {
        return railways;
    }
    public void setRailways(List<TravelRailway> railways) {
        this.railways = railways;
    }
    @Override
    public String toString() {
        // Prints only the railways list through its own toString; fields of the base class are not
        // included, and a null list shows as "null".
        return "TravelRailwaysResponse{" +
                "railways=" + railways +
                '}';
    }
}
