/*
 * Holds a state or province as an id, name and country code for JSON binding, and is nested in the
 * city object.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelStateDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * A plain code string; nothing here checks it against the code on the city's country object.
     */
    @JsonProperty("countryCode")
    private String countryCode;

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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
