/*
 * Holds one flag read from the JSON key can, ignoring any other keys during deserialization.
 */
package edu.mit.atlas.presentation.dto.kiosk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CanCredentialDto {

    /**
     * Boxed Boolean, so an absent key leaves null rather than false.
     */
    @JsonProperty("can")
    private Boolean can;

    public Boolean getCan() {
        return can;
    }

    public void setCan(Boolean can) {
        this.can = can;
    }
}
