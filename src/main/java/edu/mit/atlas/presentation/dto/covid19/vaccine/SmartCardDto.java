/*
 * Wraps the single fileKey entry of an uploaded card image; unknown keys are ignored and an absent
 * fileKey leaves the field null.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of an uploaded SMART health card image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SmartCardDto {
    @JsonProperty("fileKey")
    private String fileKey;

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
