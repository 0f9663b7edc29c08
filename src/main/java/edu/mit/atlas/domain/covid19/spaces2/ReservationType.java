/*
 * Stores a reservation type's id and name and converts them to and from its DTO.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ReservationTypeDto;

public class ReservationType implements Mappable<ReservationTypeDto> {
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
     * Replaces both fields from the DTO, nulls included, and returns this; a null dto throws
     * NullPointerException.
     */
    @Override
    public ReservationType setFromDto(ReservationTypeDto dto) {
        setId(dto.getId());
        setName(dto.getName());
        return this;
    }

    /**
     * Returns a fresh DTO, so callers may change it freely.
     */
    @Override
    public ReservationTypeDto toDto() {
        ReservationTypeDto dto = new ReservationTypeDto();
        dto.setId(getId());
        dto.setName(getName());
        return dto;
    }
}
