/*
 * Keeps a zone's id, name and floor and copies these three to and from its DTO.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ZoneDto;

public class Zone implements Mappable<ZoneDto> {
    private String id;
    private String name;
    /**
     * A plain string; nothing here ties it to a Floor object.
     */
    private String floor;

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

    /**
     * Overwrites all three fields and returns this, so it can be chained after the constructor.
     */
    @Override
    public Zone setFromDto(ZoneDto dto) {
        setId(dto.getId());
        setName(dto.getName());
        setFloor(dto.getFloor());
        return this;
    }

    /**
     * Builds a new DTO each time with the same three values.
     */
    @Override
    public ZoneDto toDto() {
        ZoneDto dto = new ZoneDto();
        dto.setId(getId());
        dto.setName(getName());
        dto.setFloor(getFloor());
        return dto;
    }
}
