/*
 * Holds the list of MedicalPlanningItem entries, along with the ApiResponseBase fields that
 * toString appends after the list.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.List;

public class MedicalPlanningResponse extends ApiResponseBase
{
    /**
     * Null until setItems runs, so callers should check before iterating.
     */
    private List<MedicalPlanningItem> items;

    public List<MedicalPlanningItem> getItems()
    {
        return items;
    }

    public void setItems(List<MedicalPlanningItem> items)
    {
        this.items = items;
    }

    @Override
    public String toString()
    {
        return "MedicalPlanningResponse{" +
                "items=" + items +
                "} " + super.toString();
    }
}
