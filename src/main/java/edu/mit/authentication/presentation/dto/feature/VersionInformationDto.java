/*
 * The Jackson form of version details: release notes and a release date under the snake_case keys
 * release_notes and release_date.
 */
package edu.mit.authentication.presentation.dto.feature;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInformationDto {
    @JsonProperty("release_notes")
    private String releaseNotes;
    /**
     * The date stays a String that nothing here parses, so its format is whatever the body holds.
     */
    @JsonProperty("release_date")
    private String releaseDate;

    /**
     * Jackson builds the object through this constructor before setting the fields.
     */
    public VersionInformationDto() {
    }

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

}
