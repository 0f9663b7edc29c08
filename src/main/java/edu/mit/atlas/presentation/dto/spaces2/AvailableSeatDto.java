/*
 * Pairs a description with a nested SeatDto, which Jackson fills from the seat object using
 * SeatDto's own key mapping. A missing seat object leaves the field null.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableSeatDto {
    @JsonProperty("description")
    private String description;
    @JsonProperty("seat")
    private SeatDto seat;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public SeatDto getSeat() {
        return seat;
    }

    public void setSeat(SeatDto seat) {
        this.seat = seat;
    }
}
