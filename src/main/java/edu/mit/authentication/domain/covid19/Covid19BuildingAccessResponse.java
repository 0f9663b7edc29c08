/*
 * Wraps the building access list with the shared ApiResponseBase fields.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.ArrayList;
import java.util.List;

public class Covid19BuildingAccessResponse extends ApiResponseBase {
    /**
     * Starts as an empty list, so getBuildings returns non-null until setBuildings is given null.
     */
    private List<BuildingAccess> buildings = new ArrayList<>();

    public List<BuildingAccess> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<BuildingAccess> buildings) {
        this.buildings = buildings;
    }

    /**
     * Prints only the list, not the base-class fields.
     */
    @Override
    public String toString() {
        return "Covid19BuildingAccessResponse{" +
                "\n                            buildings=" + buildings +
                '}';
    }
}
