/*
 * Names the mode of travel for a segment as an id and a mode string, bound to JSON by Jackson with
 * unknown keys ignored.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelTransportDto {
    @JsonProperty("id")
    private String id;
    /**
     * No fixed set of modes is enforced.
     */
    @JsonProperty("mode")
    private String mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
