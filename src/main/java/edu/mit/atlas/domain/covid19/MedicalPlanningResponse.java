/*
 * Carries a list of MedicalPlanningItem entries in an API response type derived from
 * ApiResponseBase; the list stays null until setItems is called.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class MedicalPlanningResponse extends ApiResponseBase {

    private List<MedicalPlanningItem> items;

    public List<MedicalPlanningItem> getItems() {
        return items;
    }

    public void setItems(List<MedicalPlanningItem> items) {
        this.items = items;
    }

    /**
     * Appends super.toString() after the items.
     */
    @Override
    public String toString() {
        return "MedicalPlanningResponse{" +
                "items=" + items +
                "} " + super.toString();
    }
}
