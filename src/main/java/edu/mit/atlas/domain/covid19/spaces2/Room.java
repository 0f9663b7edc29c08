/*
 * Holds the descriptive fields of a room, all as strings, and copies them one-to-one to and from
 * RoomDto. No field is parsed, checked or defaulted, so a null in the DTO stays null here and
 * comes back as null.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.RoomDto;

public class Room implements Mappable<RoomDto> {
    private String roomNumber;
    private String dlcKey;
    private String spaceUsageTypeDesc;
    private String floor;
    private String buildingName;

    public Room() {
    }

    /**
     * Returns this after copying all five fields, so a new Room can be built and filled in one
     * expression, as in new Room().setFromDto(dto).
     */
    @Override
    public Room setFromDto(RoomDto dto) {
        setRoomNumber(dto.getRoomNumber());
        setDlcKey(dto.getDlcKey());
        setSpaceUsageTypeDesc(dto.getSpaceUsageTypeDesc());
        setFloor(dto.getFloor());
        setBuildingName(dto.getBuildingName());
        return this;
    }

    /**
     * Creates a fresh RoomDto on every call, so changing that DTO later does not affect this Room.
     * The same String objects are referenced by both, and strings cannot change.
     */
    @Override
    public RoomDto toDto() {
        RoomDto dto = new RoomDto();
        dto.setRoomNumber(getRoomNumber());
        dto.setDlcKey(getDlcKey());
        dto.setSpaceUsageTypeDesc(getSpaceUsageTypeDesc());
        dto.setFloor(getFloor());
        dto.setBuildingName(getBuildingName());
        return dto;
    }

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
        return "Room{" +
                "roomNumber='" + roomNumber + '\'' +
                ", dlcKey='" + dlcKey + '\'' +
                ", spaceUsageTypeDesc='" + spaceUsageTypeDesc + '\'' +
                ", floor='" + floor + '\'' +
                ", buildingName='" + buildingName + '\'' +
                '}';
    }
}
