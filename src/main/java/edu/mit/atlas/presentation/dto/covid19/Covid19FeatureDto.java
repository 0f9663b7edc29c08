/*
 * Pairs a string id with a boolean flag; the empty constructor serves Jackson and the two-argument
 * one builds a feature in code.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a pass feature.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19FeatureDto {
    @JsonProperty("id")
    private String id;
    /**
     * Accessed through isValue; the annotation keeps the JSON key as value, and a missing key
     * leaves false.
     */
    @JsonProperty("value")
    private boolean value;

    public Covid19FeatureDto() {
    }

    public Covid19FeatureDto(String id, boolean value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
