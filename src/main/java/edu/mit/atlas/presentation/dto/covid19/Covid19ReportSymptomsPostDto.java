/*
 * One boolean under has_symptoms; the annotation ties both the field and isHasSymptoms to that
 * key, and an unset field is written as false.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a symptoms report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19ReportSymptomsPostDto {
    @JsonProperty("has_symptoms")
    private boolean hasSymptoms;

    public boolean isHasSymptoms() {
        return hasSymptoms;
    }

    public void setHasSymptoms(boolean hasSymptoms) {
        this.hasSymptoms = hasSymptoms;
    }
}
