/*
 * Groups seats, zones and floors under one JSON object. The seats and floors keys map to ArrayList
 * subclasses, so Jackson can build element objects from JSON arrays. A key missing from the input
 * leaves its field null rather than an empty list.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailableSeatListDto {
    @JsonProperty("seats")
    private SeatListDto seats;

    @JsonProperty("zones")
    private ZoneListDto zones;

    @JsonProperty("floors")
    private FloorListDto floors;


    public SeatListDto getSeats() {
        return seats;
    }

    public void setSeats(SeatListDto seats) {
        this.seats = seats;
    }

    public ZoneListDto getZones() {
        return zones;
    }

    public void setZones(ZoneListDto zones) {
        this.zones = zones;
    }

    public FloorListDto getFloors() {
        return floors;
    }

    public void setFloors(FloorListDto floors) {
        this.floors = floors;
    }


    @Override
    public String toString() {
        // Each list prints through its own toString inside single quotes, so the output nests the
        // elements' string forms.
        return "AvailableSeatListDto{" +
                "seats='" + seats + '\'' +
                ", zones='" + zones + '\'' +
                ", floors='" + floors + '\'' +
                '}';
    }
}
