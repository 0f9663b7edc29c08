/*
 * Carries one trip for JSON exchange through Jackson. It holds the traveller's id, the trip id,
 * departure and return values, trip type, the related program's id and name, a list of segments, a
 * review status, and audit fields that include cancellation. Reading a trip builds every segment
 * and, through them, their locations, cities and transport in one pass. All values pass through
 * plain getters and setters, so nothing links the dates to the segments or the programName to the
 * programId.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * Unknown JSON keys are ignored rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelTripDto {
    @JsonProperty("mitId")
    private String mitId;
    @JsonProperty("id")
    private String id;
    /**
     * departureOn and returnOn are raw strings; nothing here ensures that return comes after
     * departure.
     */
    @JsonProperty("departureOn")
    private String departureOn;
    @JsonProperty("returnOn")
    private String returnOn;
    @JsonProperty("tripType")
    private String tripType;
    /**
     * programId and programName are stored side by side. This object does not fetch a program, so
     * the two can differ if they are set separately.
     */
    @JsonProperty("programId")
    private String programId;
    @JsonProperty("programName")
    private String programName;
    /**
     * Keeps the array order from the input and is null when the key is missing. The getter exposes
     * this same list.
     */
    @JsonProperty("segments")
    private List<TravelSegmentDto> segments;
    /**
     * Free text; no set of review states is enforced here.
     */
    @JsonProperty("reviewStatus")
    private String reviewStatus;
    @JsonProperty("createdBy")
    private String createdBy;
    @JsonProperty("createdOn")
    private String createdOn;
    @JsonProperty("updatedBy")
    private String updatedBy;
    @JsonProperty("updatedOn")
    private String updatedOn;
    /**
     * Cancellation is recorded only by these two strings, which stay null unless the input or a
     * setter fills them.
     */
    @JsonProperty("cancelledBy")
    private String cancelledBy;
    @JsonProperty("cancelledOn")
    private String cancelledOn;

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

    public List<TravelSegmentDto> getSegments() {
        return segments;
    }

    public void setSegments(List<TravelSegmentDto> segments) {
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
}
