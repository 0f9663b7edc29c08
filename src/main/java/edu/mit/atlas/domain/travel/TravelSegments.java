/*
 * Wraps a list of TravelSegment legs with one comment and audit fields covering the whole set. The
 * list is null until setSegments is called, unlike TravelTrip's, which starts empty, so readers
 * must check for null before iterating.
 */
package edu.mit.atlas.domain.travel;

import java.util.List;

public class TravelSegments {
    private List<TravelSegment> segments;
    /**
     * A comment for the whole list, separate from each segment's own comment.
     */
    private String comment;
    private String createdBy;
    private String createdOn;
    private String updatedBy;
    private String updatedOn;

    public List<TravelSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<TravelSegment> segments) {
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
