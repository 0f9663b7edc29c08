/*
 * Pairs a name string with an int type_id, the same shape as ComorbidityDto but a separate type.
 */
package edu.mit.atlas.presentation.dto.covid19.prescreen;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a prescreening choice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AvailabilityTypeDto {
    @JsonProperty("name")
    private String name;
    /**
     * A missing type_id leaves 0, which cannot be told from an id of 0.
     */
    @JsonProperty("type_id")
    private int typeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
