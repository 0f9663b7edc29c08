/*
 * Holds an overall status record from JSON: several string values, an integer assignment type, an
 * optional override flag and the nested Covid19RequirementDto list, all bound by @JsonProperty
 * keys with unknown keys skipped. Only the hold-reason setter alters its input; the other setters
 * store values as given.
 */
package edu.mit.authentication.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19StatusDto {
    @JsonProperty("status")
    private String status;

    /**
     * A missing assignment_type reads as 0, since the field is a primitive int.
     */
    @JsonProperty("assignment_type")
    private int assignmentType;

    @JsonProperty("primary_affiliation")
    private String primaryAffiliation;

    /**
     * Starts as an empty list so getRequirements returns an empty list, not null, when the key is
     * absent, unless setRequirements is given null.
     */
    @JsonProperty("requirements")
    private List<Covid19RequirementDto> requirements = new ArrayList<>();

    @JsonProperty("vaccine_status")
    private String vaccineStatus;

    @JsonProperty("hold_reason")
    private String holdReason;

    @JsonProperty("hold_expiry")
    private String holdExpiry;

    @JsonProperty("hold_from")
    private String holdFrom;

    /**
     * Boxed Boolean so a missing key stays null and can be told apart from false.
     */
    @JsonProperty("is_override")
    private Boolean isOverride;

    public String getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(String vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(int assignmentType) {
        this.assignmentType = assignmentType;
    }

    public List<Covid19RequirementDto> getRequirements() {
        return requirements;
    }

    public void setRequirements(List<Covid19RequirementDto> requirements) {
        this.requirements = requirements;
    }

    public String getPrimaryAffiliation() {
        return primaryAffiliation;
    }

    public void setPrimaryAffiliation(String primaryAffiliation) {
        this.primaryAffiliation = primaryAffiliation;
    }

    public String getHoldReason() {
        return holdReason;
    }

    public void setHoldReason(String s) {
        // A null argument is stored as an empty string; the field is still null if this setter is
        // never called.
        this.holdReason = s != null ? s : "";
    }

    public String getHoldExpiry() {
        return holdExpiry;
    }

    public void setHoldExpiry(String holdExpiry) {
        this.holdExpiry = holdExpiry;
    }

    public String getHoldFrom() {
        return holdFrom;
    }

    public void setHoldFrom(String holdFrom) {
        this.holdFrom = holdFrom;
    }

    public Boolean getIsOverride() {
        return isOverride;
    }

    public void setIsOverride(Boolean isOverride) {
        this.isOverride = isOverride;
    }
}
