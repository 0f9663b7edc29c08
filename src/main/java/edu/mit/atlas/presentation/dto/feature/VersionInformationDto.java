/*
 * Describes a release as read from JSON: notes and date under snake_case keys, a maintenance-mode
 * flag, and a list of FeatureValueDto entries. Unknown keys are skipped.
 */
package edu.mit.atlas.presentation.dto.feature;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInformationDto {
    @JsonProperty("release_notes")
    private String releaseNotes;
    /**
     * Kept as the raw string from the JSON; no date parsing happens here.
     */
    @JsonProperty("release_date")
    private String releaseDate;
    /**
     * Primitive boolean, so a response without maintMode reads as false rather than null.
     */
    @JsonProperty("maintMode")
    private boolean maintMode;
    /**
     * Left null, not empty, when feature_value is absent; the two-argument constructor never sets
     * it.
     */
    @JsonProperty("feature_value")
    private List<FeatureValueDto> featureValue;

    public VersionInformationDto() {
    }

    /**
     * Sets only the notes and date. maintMode stays false and featureValue stays null until their
     * setters run.
     */
    public VersionInformationDto(String releaseNotes, String releaseDate) {
        this.releaseNotes = releaseNotes;
        this.releaseDate = releaseDate;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public boolean isMaintMode() {
        return maintMode;
    }

    public void setMaintMode(boolean maintMode) {
        this.maintMode = maintMode;
    }

    public List<FeatureValueDto> getFeatureValue() {
        return featureValue;
    }

    public void setFeatureValue(List<FeatureValueDto> featureValue) {
        this.featureValue = featureValue;
    }

}
