/*
 * Describes one trip of a traveller: departure and return dates, a type, an optional program given
 * by id and name, its list of TravelSegment legs, a review status, audit and cancellation fields,
 * and two flags. The segment list starts empty, so a fresh trip can be iterated without a null
 * check, but setSegments can still replace it with null. Every other member is a plain
 * getter/setter pair with no checks.
 */
package edu.mit.atlas.domain.travel;

import java.util.ArrayList;
import java.util.List;

public class TravelTrip {
    /**
     * A string here, while TravelPassportDetails stores mitId as a long.
     */
    private String mitId;
    private String id;
    /**
     * Dates are strings and are not parsed, so nothing stops a return date that falls before the
     * departure date.
     */
    private String departureOn;
    private String returnOn;
    private String tripType;
    /**
     * programId and programName are copied separately, so a renamed program keeps its old name
     * here until both are set again.
     */
    private String programId;
    private String programName;
    // a new trip has no legs yet
    private List<TravelSegment> segments = new ArrayList<>();
    /**
     * Free text with no allowed values checked here.
     */
    private String reviewStatus;
    private String createdBy;
    private String createdOn;
    private String updatedBy;
    private String updatedOn;
    /**
     * Set independently of each other, so one can be filled while the other is null.
     */
    private String cancelledBy;
    private String cancelledOn;
    /**
     * Both flags default to false; a trip built without setting highrisk counts as not high-risk,
     * whatever countries its segments visit.
     */
    private boolean passed;
    private boolean highrisk;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartureOn() {
        return departureOn;
    }

    public void setDepartureOn(String departureOn) {
        this.departureOn = departureOn;
    }

    public String getReturnOn() {
        return returnOn;
    }

    public void setReturnOn(String returnOn) {
        this.returnOn = returnOn;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    /**
     * Returns the stored list itself, so adding to it changes this trip.
     */
    public List<TravelSegment> getSegments() {
        return segments;
    }

    public void setSegments(List<TravelSegment> segments) {
        this.segments = segments;
    }

    public String getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(String reviewStatus) {
        this.reviewStatus = reviewStatus;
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

    public String getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public String getCancelledOn() {
        return cancelledOn;
    }

    public void setCancelledOn(String cancelledOn) {
        this.cancelledOn = cancelledOn;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    public boolean isHighrisk() {
        return highrisk;
    }

    public void setHighrisk(boolean highrisk) {
        this.highrisk = highrisk;
    }
}
