/*
 * Holds two vaccine status codes read from JSON. As Integer objects they stay null when their keys
 * are absent or null, unlike the int fields of PrescreeningDto.
 */
package edu.mit.atlas.presentation.dto.covid19.prescreen;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrescreeningVaccineStatusDto {

    /**
     * A null here means no value was sent, so callers must check it before unboxing to int.
     */
    @JsonProperty("received")
    private Integer received;

    @JsonProperty("not_eligible_reason")
    private Integer notEligibleReason;

    public Integer getReceived() {
        return received;
    }

    public void setReceived(Integer received) {
        this.received = received;
    }

    public Integer getNotEligibleReason() {
        return notEligibleReason;
    }

    public void setNotEligibleReason(Integer notEligibleReason) {
        this.notEligibleReason = notEligibleReason;
    }
}
