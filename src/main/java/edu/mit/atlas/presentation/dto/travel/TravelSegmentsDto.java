/*
 * Wraps a list of segments with one shared comment and audit fields, bound to JSON by Jackson,
 * giving a single body for several legs at once.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Extra keys in the input are skipped rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelSegmentsDto {
    /**
     * Stays null if the key is missing. The getter returns this same list, so changes made through
     * it show up here.
     */
    @JsonProperty("segments")
    private List<TravelSegmentDto> segments;
    /**
     * This comment belongs to the whole batch and is separate from the comment field on each
     * segment.
     */
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("createdBy")
    private String createdBy;
    @JsonProperty("createdOn")
    private String createdOn;
    @JsonProperty("updatedBy")
    private String updatedBy;
    @JsonProperty("updatedOn")
    private String updatedOn;

    public List<TravelSegmentDto> getSegments() {
        return segments;
    }

    public void setSegments(List<TravelSegmentDto> segments) {
        this.segments = segments;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
