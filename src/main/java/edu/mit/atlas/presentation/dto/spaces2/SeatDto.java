/*
 * Describes a seat as seven strings read from JSON: its identity, an office value, and the floor
 * and room it sits in. Unknown keys are skipped and absent keys are left null.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeatDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * office is an unparsed string with no checked set of values.
     */
    @JsonProperty("office")
    private String office;
    /**
     * floor holds a plain string, not a FloorDto, and floorName is stored separately, so the two
     * are not checked against each other.
     */
    @JsonProperty("floor")
    private String floor;
    @JsonProperty("floorName")
    private String floorName;
    /**
     * roomId and roomNumber are independent strings; neither is derived from the other.
     */
    @JsonProperty("roomId")
    private String roomId;
    @JsonProperty("roomNumber")
    private String roomNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }
}
