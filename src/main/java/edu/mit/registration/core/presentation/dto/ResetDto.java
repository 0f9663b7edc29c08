/*
 * Carries the single mitId property. Unknown payload fields are ignored, and the public no-arg
 * constructor lets Jackson create the instance.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResetDto {
    private String mitId;

    public ResetDto() {
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    @Override
    public String toString() {
        return "ResetDto{" +
                "mitId='" + mitId + '\'' +
                '}';
    }
}
