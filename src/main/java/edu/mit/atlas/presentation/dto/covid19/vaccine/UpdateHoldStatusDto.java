/*
 * Carries a single numeric status_id; being a primitive int, it becomes 0 when the key is missing,
 * which cannot be told apart from an explicit 0.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a change of the access status.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateHoldStatusDto {
    @JsonProperty("status_id")
    private int statusId;

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
