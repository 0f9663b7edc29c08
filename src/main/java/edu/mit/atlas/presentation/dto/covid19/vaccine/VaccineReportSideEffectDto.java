/*
 * Wraps the free-text comment of a side-effect report; the JSON carries only a comment key, and
 * any other keys are ignored on read.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a side-effect report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineReportSideEffectDto {
    @JsonProperty("comment")
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
