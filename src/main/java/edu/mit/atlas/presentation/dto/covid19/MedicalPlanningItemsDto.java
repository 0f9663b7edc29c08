/*
 * Wraps a JSON object whose items key holds an array of MedicalPlanningItemDto, so Jackson reads
 * the whole list in one call.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalPlanningItemsDto {
    /**
     * Null, not an empty list, when the items key is missing.
     */
    @JsonProperty("items")
    private List<MedicalPlanningItemDto> items;

    public List<MedicalPlanningItemDto> getItems() {
        return items;
    }

    public void setItems(List<MedicalPlanningItemDto> items) {
        this.items = items;
    }
}
