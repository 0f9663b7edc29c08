/*
 * Maps one reason entry between JSON and Java, with reason_id as the snake_case key for reasonId
 * and the other keys matching the field names.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a reason for not being vaccinated.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineNotEligibleReasonDto {
    @JsonProperty("reason_id")
    private int reasonId;
    @JsonProperty("reason")
    private String reason;
    /**
     * Primitive flag: a missing disqualify key reads as false, the same as a reason that does not
     * disqualify.
     */
    @JsonProperty("disqualify")
    private boolean disqualify;
    /**
     * Image is a plain string reference, copied without checks.
     */
    @JsonProperty("image")
    private String image;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isDisqualify() {
        return disqualify;
    }

    public void setDisqualify(boolean disqualify) {
        this.disqualify = disqualify;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
