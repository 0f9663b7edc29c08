/*
 * Reports only whether a training is completed, as one JSON boolean bound by Jackson.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelTrainingDto {
    /**
     * A missing key leaves this false.
     */
    @JsonProperty("completed")
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
