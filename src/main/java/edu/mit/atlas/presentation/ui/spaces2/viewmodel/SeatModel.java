package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import java.io.Serializable;

import edu.mit.atlas.presentation.ui.spaces2.seats.FilterItem;

/**
 * A desk as shown in the seat lists and kept on a seat reservation. A null id is the "Any
 * available" entry. The badge is the office the seat belongs to.
 */
public class SeatModel implements FilterItem, Serializable {

    private String id;
    private String name;
    private String floor;
    private String floorName;
    private String roomNumber;
    private String roomId;
    private String office;

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getBadge() {
        return office;
    }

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

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }
}
