/*
 * Maps one rejection reason between snake_case JSON keys and camelCase fields, skipping unknown
 * incoming keys.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a proof rejection reason.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RejectionReasonDto {
    /**
     * Primitive id: a missing reason_id reads as 0, not null.
     */
    @JsonProperty("reason_id")
    private int reasonId;
    /**
     * Proof status is plain text, not an enum, so any value the sender uses is accepted.
     */
    @JsonProperty("proof_status")
    private String proofStatus;
    /**
     * Long and short wording are separate keys; neither is derived from the other, so one may be
     * null.
     */
    @JsonProperty("reason_text")
    private String reasonText;
    @JsonProperty("short_text")
    private String shortText;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getProofStatus() {
        return proofStatus;
    }

    public void setProofStatus(String proofStatus) {
        this.proofStatus = proofStatus;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }
}
