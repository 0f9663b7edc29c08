/*
 * Two string keys, answer and reason, each with a getter and setter, so the object can be filled
 * in code and written as JSON.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the answer to the attestation's vaccine question.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19AttestVaccineQuestionPostDto {
    @JsonProperty("answer")
    private String answer;
    /**
     * Independent of answer; nothing here requires or clears it based on the answer given.
     */
    @JsonProperty("reason")
    private String reason;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
