package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import edu.mit.atlas.presentation.ui.spaces2.seats.FilterItem;

/**
 * A zone (room) in the zone lists, with the id of the floor it is on. A null id is the "Any
 * zone" entry.
 */
public class ZoneModel implements FilterItem {

    private String id;
    private String name;
    private String floor;

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getBadge() {
        return null;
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
}
