/*
 * Carries a planned date-time string and a selection flag for a planning request body, mapped by
 * Jackson with unknown keys ignored.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalPlanningPostDto {
    @JsonProperty("planned_date_time")
    private String plannedDateTime;
    /**
     * The Java name is select, but the annotation fixes the JSON key as selected, and that key is
     * what is read and written.
     */
    @JsonProperty("selected")
    private boolean select;

    public String getPlannedDateTime() {
        return plannedDateTime;
    }

    public void setPlannedDateTime(String plannedDateTime) {
        this.plannedDateTime = plannedDateTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
