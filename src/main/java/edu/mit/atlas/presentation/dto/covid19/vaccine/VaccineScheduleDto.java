/*
 * Describes one appointment slot in snake_case JSON: an id, start and end times as text, total and
 * remaining capacity, and active and selected flags.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a vaccine appointment slot.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineScheduleDto {
    /**
     * Kept as an opaque string id.
     */
    @JsonProperty("schedule_guid")
    private String scheduleGuid;
    /**
     * Start and end stay unparsed strings, so nothing here checks that end follows start.
     */
    @JsonProperty("start_date_time")
    private String startDateTime;
    @JsonProperty("end_date_time")
    private String endDateTime;
    /**
     * capacity and availableCapacity are independent ints, both 0 when absent; nothing keeps the
     * available count within 0 to capacity, so a slot reading capacity 10 with 12 available is
     * accepted as is.
     */
    @JsonProperty("capacity")
    private int capacity;
    @JsonProperty("available_capacity")
    private int availableCapacity;
    /**
     * active and selected are separate flags that default to false when missing.
     */
    @JsonProperty("active")
    private boolean active;
    @JsonProperty("selected")
    private boolean selected;

    public String getScheduleGuid() {
        return scheduleGuid;
    }

    public void setScheduleGuid(String scheduleGuid) {
        this.scheduleGuid = scheduleGuid;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getAvailableCapacity() {
        return availableCapacity;
    }

    public void setAvailableCapacity(int availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
