/*
 * Pairs a state name with a boolean value from JSON and skips unknown keys.
 */
package edu.mit.atlas.presentation.dto.preferences;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatesDto {
    @JsonProperty("state")
    private String state;
    /**
     * Primitive boolean, so a missing value key reads as false and cannot be told apart from an
     * explicit false.
     */
    @JsonProperty("value")
    private boolean value;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

}
