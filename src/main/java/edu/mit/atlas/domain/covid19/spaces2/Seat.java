/*
 * Describes a seat and its location (office, floor and floor name, room id and number) and
 * converts all seven fields to and from its DTO one for one, with no lookups or checks.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.SeatDto;

public class Seat implements Mappable<SeatDto> {
    private String id;
    private String name;
    private String office;
    /**
     * floor and floorName are separate strings copied independently, so nothing keeps them
     * consistent with each other.
     */
    private String floor;
    private String floorName;
    /**
     * Likewise roomId and roomNumber travel as two unrelated strings.
     */
    private String roomId;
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

    /**
     * Overwrites all seven fields and returns this; a field left null in the DTO clears that field
     * here.
     */
    @Override
    public Seat setFromDto(SeatDto dto) {
        setId(dto.getId());
        setName(dto.getName());
        setOffice(dto.getOffice());
        setFloor(dto.getFloor());
        setFloorName(dto.getFloorName());
        setRoomId(dto.getRoomId());
        setRoomNumber(dto.getRoomNumber());
        return this;
    }

    /**
     * Creates a new DTO per call in the same field order as setFromDto, so adding a field means
     * editing both methods.
     */
    @Override
    public SeatDto toDto() {
        SeatDto dto = new SeatDto();
        dto.setId(getId());
        dto.setName(getName());
        dto.setOffice(getOffice());
        dto.setFloor(getFloor());
        dto.setFloorName(getFloorName());
        dto.setRoomId(getRoomId());
        dto.setRoomNumber(getRoomNumber());
        return dto;
    }
}
