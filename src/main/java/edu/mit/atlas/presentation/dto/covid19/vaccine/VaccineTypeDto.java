/*
 * Maps a vaccine kind's name and numeric id; unlike the prescreening choices it uses the camelCase
 * key typeId rather than type_id.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a kind of vaccine.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineTypeDto {
    @JsonProperty("name")
    private String name;
    /**
     * A missing typeId leaves 0, the int default.
     */
    @JsonProperty("typeId")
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
