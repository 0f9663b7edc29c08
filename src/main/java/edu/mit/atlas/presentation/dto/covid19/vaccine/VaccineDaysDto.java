/*
 * Represents one calendar day entry as JSON, with the date kept as text and two independent flags
 * for selected and on_standby.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a day with vaccine appointments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineDaysDto {
    @JsonProperty("date")
    private String date;
    /**
     * Both flags default to false when absent; nothing here stops a day from being selected and on
     * standby at once.
     */
    @JsonProperty("selected")
    private boolean selected;
    @JsonProperty("on_standby")
    private boolean onStandby;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOnStandby() {
        return onStandby;
    }

    public void setOnStandby(boolean onStandby) {
        this.onStandby = onStandby;
    }
}
