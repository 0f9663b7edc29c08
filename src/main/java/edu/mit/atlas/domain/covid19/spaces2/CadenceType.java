/*
 * Carries a cadence choice (id, name, description) and converts it both ways with its DTO:
 * setFromDto copies the three fields in and returns this, and toDto builds a new DTO from them.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.CadenceTypeDto;

public class CadenceType implements Mappable<CadenceTypeDto> {
    private String id;
    private String name;
    private String description;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Overwrites all three fields even with nulls from the DTO; a null dto throws
     * NullPointerException at the first getter.
     */
    @Override
    public CadenceType setFromDto(CadenceTypeDto dto) {
        setId(dto.getId());
        setName(dto.getName());
        setDescription(dto.getDescription());
        return this;
    }

    /**
     * Each call makes a new DTO, so edits to it leave this object unchanged.
     */
    @Override
    public CadenceTypeDto toDto() {
        CadenceTypeDto dto = new CadenceTypeDto();
        dto.setId(getId());
        dto.setName(getName());
        dto.setDescription(getDescription());
        return dto;
    }
}
