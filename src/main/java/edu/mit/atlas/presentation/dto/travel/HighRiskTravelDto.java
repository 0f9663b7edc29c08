/*
 * Carries one high-risk travel request read from JSON: its trip and program ids, a status, a list
 * of per-country explanations, and who created, approved or rejected it and when. Every field
 * except the explanation list is a string. Unknown keys are skipped and absent keys stay null.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HighRiskTravelDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("tripId")
    private String tripId;
    @JsonProperty("programId")
    private String programId;
    /**
     * status is free text; nothing here ties it to which of the approved or rejected fields are
     * filled.
     */
    @JsonProperty("status")
    private String status;
    /**
     * Each element is bound with HighRiskTravelExplanationDto's own key mapping. An absent
     * explanations key leaves the list null rather than empty.
     */
    @JsonProperty("explanations")
    private List<HighRiskTravelExplanationDto> explanations;
    /**
     * reasonRejected is set independently of rejectedBy and rejectedOn, so any combination of the
     * three can arrive.
     */
    @JsonProperty("reasonRejected")
    private String reasonRejected;
    @JsonProperty("createdBy")
    private String createdBy;
    /**
     * createdOn, approvedOn and rejectedOn keep the JSON text as it is; no date parsing is done
     * and no order among them is checked.
     */
    @JsonProperty("createdOn")
    private String createdOn;
    /**
     * The approval and rejection fields can both be set at once, since the class enforces no
     * exclusivity between them.
     */
    @JsonProperty("approvedBy")
    private String approvedBy;
    @JsonProperty("approvedOn")
    private String approvedOn;
    @JsonProperty("rejectedBy")
    private String rejectedBy;
    @JsonProperty("rejectedOn")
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

    public List<HighRiskTravelExplanationDto> getExplanations() {
        return explanations;
    }

    public void setExplanations(List<HighRiskTravelExplanationDto> explanations) {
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
