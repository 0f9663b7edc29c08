/*
 * Keeps a floor's id and name and maps them to and from its DTO field for field.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.FloorDto;

public class Floor implements Mappable<FloorDto> {
    private String id;
    private String name;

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

    /**
     * Copies both fields and returns this, so new Floor().setFromDto(dto) builds an object in one
     * expression.
     */
    @Override
    public Floor setFromDto(FloorDto dto) {
        setId(dto.getId());
        setName(dto.getName());
        return this;
    }

    /**
     * Builds a new DTO on every call.
     */
    @Override
    public FloorDto toDto() {
        FloorDto dto = new FloorDto();
        dto.setId(getId());
        dto.setName(getName());
        return dto;
    }
}
