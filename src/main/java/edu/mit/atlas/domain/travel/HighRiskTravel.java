/*
 * Holds one high-risk travel request, tied to a trip and a program by string ids, with its
 * explanations and an audit trail for creation, approval and rejection. Every member is a plain
 * getter/setter pair with no checks. Nothing here ties status to which of the approved or rejected
 * fields are filled, so callers must keep them consistent.
 */
package edu.mit.atlas.domain.travel;

import java.util.List;

public class HighRiskTravel {
    private String id;
    private String tripId;
    private String programId;
    /**
     * Free text; no set of allowed values is checked here, so code that branches on it must match
     * whatever the data source sends.
     */
    private String status;
    /**
     * Null until setExplanations is called; the setter keeps the caller's list itself, so later
     * changes to that list show up here.
     */
    private List<HighRiskTravelExplanation> explanations;
    /**
     * Filled independently of status and rejectedBy; nothing clears it if the request is later
     * approved.
     */
    private String reasonRejected;
    private String createdBy;
    /**
     * Timestamps are held as strings and never parsed in this class, so their format is whatever
     * the data source supplies.
     */
    private String createdOn;
    private String approvedBy;
    private String approvedOn;
    private String rejectedBy;
    private String rejectedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<HighRiskTravelExplanation> getExplanations() {
        return explanations;
    }

    public void setExplanations(List<HighRiskTravelExplanation> explanations) {
        this.explanations = explanations;
    }

    public String getReasonRejected() {
        return reasonRejected;
    }

    public void setReasonRejected(String reasonRejected) {
        this.reasonRejected = reasonRejected;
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

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getApprovedOn() {
        return approvedOn;
    }

    public void setApprovedOn(String approvedOn) {
        this.approvedOn = approvedOn;
    }

    public String getRejectedBy() {
        return rejectedBy;
    }

    public void setRejectedBy(String rejectedBy) {
        this.rejectedBy = rejectedBy;
    }

    public String getRejectedOn() {
        return rejectedOn;
    }

    public void setRejectedOn(String rejectedOn) {
        this.rejectedOn = rejectedOn;
    }
}
