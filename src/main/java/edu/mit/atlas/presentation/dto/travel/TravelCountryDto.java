/*
 * Represents a country in JSON as a code, a name and a high-risk flag, and is nested inside the
 * city object.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelCountryDto {
    @JsonProperty("code")
    private String code;
    @JsonProperty("name")
    private String name;
    /**
     * A primitive boolean, so a missing highRisk key leaves it false, and an unset flag cannot be
     * told apart from an explicit false.
     */
    @JsonProperty("highRisk")
    private boolean highRisk;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHighRisk() {
        return highRisk;
    }

    public void setHighRisk(boolean highRisk) {
        this.highRisk = highRisk;
    }
}
