/*
 * Reads a single accept flag from JSON; because the field is a primitive boolean, a body without
 * accept is read as false, the same as a refusal.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the answer to a standby invitation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StandbyInviteDto {
    @JsonProperty("accept")
    private boolean accept;

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
