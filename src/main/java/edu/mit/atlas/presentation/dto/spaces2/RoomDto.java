/*
 * Holds descriptive data for one room (number, dlc_key, a space usage description, floor and
 * building name) as five Strings bound to snake_case JSON keys.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RoomDto {

    /**
     * roomNumber is text, so any letters or leading zeros in it survive reading and writing.
     */
    @JsonProperty("room_number")
    private String roomNumber;

    @JsonProperty("dlc_key")
    private String dlcKey;

    /**
     * Only the description of the usage type is held; no type code sits beside it in this class.
     */
    @JsonProperty("space_usage_type_desc")
    private String spaceUsageTypeDesc;

    /**
     * The floor is a String, not a number, so values are kept as received and any ordering by
     * floor is textual.
     */
    @JsonProperty("floor")
    private String floor;

    @JsonProperty("building_name")
    private String buildingName;

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getDlcKey() {
        return dlcKey;
    }

    public void setDlcKey(String dlcKey) {
        this.dlcKey = dlcKey;
    }

    public String getSpaceUsageTypeDesc() {
        return spaceUsageTypeDesc;
    }

    public void setSpaceUsageTypeDesc(String spaceUsageTypeDesc) {
        this.spaceUsageTypeDesc = spaceUsageTypeDesc;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    @Override
    public String toString() {
        // Every value is quoted, so a null field prints as 'null'.
        return "RoomDto{" +
                "roomNumber='" + roomNumber + '\'' +
                ", dlcKey='" + dlcKey + '\'' +
                ", spaceUsageTypeDesc='" + spaceUsageTypeDesc + '\'' +
                ", floor='" + floor + '\'' +
                ", buildingName='" + buildingName + '\'' +
                '}';
    }
}
