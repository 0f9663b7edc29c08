/*
 * Holds an overall status payload: a status string, an assignment type number, a list of
 * Covid19RequirementDto entries, affiliation, hold details, vaccination and retest flags, and an
 * override flag. Jackson fills it through setters from snake_case keys and ignores unknown ones.
 * An absent requirements key yields an empty list, and a null hold_reason yields an empty string,
 * so these two fields behave differently from the rest on missing input.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19StatusDto {

	@JsonProperty("status") private String status;
	/**
	 * Primitive int, so a missing assignment_type reads as 0.
	 */
	@JsonProperty("assignment_type") private int assignmentType;
	@JsonProperty("requirements") private List<Covid19RequirementDto> requirements;
	@JsonProperty("primary_affiliation") private String primaryAffiliation;
	@JsonProperty("hold_reason") private String holdReason;
	@JsonProperty("hold_expiry") private String holdExpiry;
	@JsonProperty("fully_vaccinated") private boolean fullyVaccinated;
	@JsonProperty("can_retest") private boolean canRetest;
	@JsonProperty("vaccine_status") private String vaccineStatus;
	/**
	 * The JSON key max_test_count_reached is stored in maxTestCount.
	 */
	@JsonProperty("max_test_count_reached") private boolean maxTestCount;
	@JsonProperty("hold_from") private String holdFrom;
	/**
	 * A boxed Boolean, so it stays null when is_override is absent, unlike the primitive flags,
	 * which read as false.
	 */
	@JsonProperty("is_override") private Boolean isOverride;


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

	{
    	// The instance initializer runs before any setter, so an absent requirements key leaves an
    	// empty list. An explicit JSON null still goes through setRequirements and replaces the
    	// list with null.
    	requirements = new ArrayList<>();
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
	public void setHoldReason(String reason) {
		// A null reason is stored as an empty string. If hold_reason is absent, the setter is
		// never called and the field stays null.
		this.holdReason = reason == null ? "" : reason;
	}
	public String getHoldExpiry() {
		return holdExpiry;
	}
	public boolean isFullyVaccinated() {
		return fullyVaccinated;
	}
	public void setFullyVaccinated(boolean fullyVaccinated) {
		this.fullyVaccinated = fullyVaccinated;
	}
	/**
	 * This is not a bean-style getter name, so Jackson writes can_retest from the annotated field
	 * rather than through this method.
	 */
	public boolean canRetest() {
		return canRetest;
	}
	public void setCanRetest(boolean canRetest) {
		this.canRetest = canRetest;
	}

	public boolean isMaxTestCount() {
		return maxTestCount;
	}

	public void setMaxTestCount(boolean maxTestCount) {
		this.maxTestCount = maxTestCount;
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
