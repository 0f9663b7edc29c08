/*
 * Holds an overall COVID-19 status and the list of requirements behind it, and answers questions
 * about single requirements. Lookups go through getFn. It finds a requirement by its lowercased
 * FunctionType name, and otherwise returns a new default entry that is not added to the list. The
 * completion and availability checks read the status and flags of whatever entry getFn returns.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class Covid19Status {
    private String primaryAffiliation;
    private int assignmentType;
    private String vaccineStatus;
    private Covid19CurrentStatus status;
    /**
     * Starts empty, so the stream lookups work before setRequirements is called.
     */
    private List<Covid19Requirement> requirements = new ArrayList<>();
    /**
     * Fixed-size list holding only "none". ShouldSetupVaccineView hides the vaccine view for that
     * status alone.
     */
    private List<String> vaccineHideList = Arrays.asList("none");
    private Date holdFrom;
    private Date holdExpiry;
    private String holdReason;
    private Boolean isOverride = false;

    public List<Covid19Requirement> getRequirements() {
        return requirements;
    }

    public String getPrimaryAffiliation() {
        return primaryAffiliation;
    }

    public void setPrimaryAffiliation(String primaryAffiliation) {
        this.primaryAffiliation = primaryAffiliation;
    }

    public Boolean getIsOverride() {
        return isOverride;
    }

    public void setIsOverride(Boolean override) {
        isOverride = override;
    }

    public Covid19CurrentStatus getStatus() {
        return status;
    }

    public void setStatus(Covid19CurrentStatus status) {
        this.status = status;
    }

    public void setRequirements(List<Covid19Requirement> requirements) {
        this.requirements = requirements;
    }

    public int getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(int assignmentType) {
        this.assignmentType = assignmentType;
    }

    /**
     * Gets the "medical" requirement through getFn, which supplies an INCOMPLETE entry with id
     * "medical" when the list has none.
     */
    public Covid19Requirement getMedical() {
        Covid19Requirement medicalReq;
        medicalReq = getFn(FunctionType.MEDICAL);
        if (medicalReq == null) {
            medicalReq = new Covid19Requirement();
            medicalReq.setStatus(Covid19RequirementStatus.INCOMPLETE);
            medicalReq.setId("medical");
        }
        return medicalReq;
    }

    /**
     * Returns the first requirement whose id equals fnName exactly, case included, or null when
     * none matches.
     */
    public Covid19Requirement getFnByName(String fnName) {
        Optional<Covid19Requirement> optional = this.requirements.stream().filter(x -> (x.getId().equals(fnName))).findFirst();
        if (optional.isPresent())
            return optional.get();
        else
            return null;
    }

    /**
     * Compares ids with the FunctionType name lowercased in the root locale, e.g. ATTESTATION
     * matches "attestation", and returns the first match. With no match it returns a new entry
     * with that id and the constructor defaults: INCOMPLETE, not required, visible. That entry is
     * not added to requirements.
     */
    public Covid19Requirement getFn(FunctionType fnType) {
        Optional<Covid19Requirement> optional = this.requirements.stream().filter(x -> (x.getId().equals(fnType.toString().toLowerCase(Locale.ROOT)))).findFirst();
        if (optional == null) {
            Covid19Requirement rtn = new Covid19Requirement();
            rtn.setId(fnType.name().toLowerCase());
            rtn.setRequired(false);
            rtn.setVisible(false);
            return rtn;
        } else if (optional.isPresent())
            return optional.get();
        else {
            Covid19Requirement rtn = new Covid19Requirement();
            rtn.setId(fnType.name().toLowerCase());
            return rtn;
        }


    }

    public Date getAttestationSubmittedOn() {
        return getFn(Covid19Status.FunctionType.ATTESTATION).getLastCompletion();
    }

    /**
     * Writes through the entry getFn returns, so the date lands on the stored attestation
     * requirement when one exists.
     */
    public void setAttestationSubmittedOn(Date attestationSubmittedOn) {
        getFn(Covid19Status.FunctionType.ATTESTATION).setLastCompletion(attestationSubmittedOn);
    }

    @Override
    public String toString() {
        return "Covid19Status{" +
                "\nassignmentType='" + assignmentType + '\'' +
                "\n, status=" + status +
                "\n, primaryAffiliation='" + primaryAffiliation + '\'' +
                "\n, requirements=" + requirements +
                '}';
    }

    /**
     * Walks each prerequisite id of the requirement. Only prerequisites that exist and are
     * required can block. One blocks when it awaits a test outcome, needs a flu shot that is not
     * completed, or is INCOMPLETE; other statuses such as PENDING or OVERDUE_GRACE pass. Example:
     * training lists "medical", which is required and PENDING, so the result is true. The same
     * with medicalAwaitingTestOutcome set gives false.
     */
    public boolean isFnAvailable(FunctionType fnType) {
        // true when no required prerequisite is still blocking
        Covid19Requirement fnRequirement = getFn(fnType);
        if(fnRequirement != null && fnRequirement.getPrerequisites() != null) {
            for (int i = 0; i < fnRequirement.getPrerequisites().length; i++) {
                Covid19Requirement prereqReqs = getFnByName(fnRequirement.getPrerequisites()[i]);
                if (prereqReqs != null && prereqReqs.isRequired()) {
                    if (prereqReqs.isMedicalAwaitingTestOutcome())
                        return false;
                    if (prereqReqs.isFluShotRequired() && !prereqReqs.isFluShotCompleted())
                        return false;
                    if (prereqReqs.getStatus() == Covid19RequirementStatus.INCOMPLETE)
                        return false;
                }
            }
        }
        return true;

    }

    /**
     * Counts only the stored requirements that have visible set.
     */
    public int getVisibleCount() {
        return (int)this.requirements.stream().filter(r -> (r.isVisible())).count();
    }

    /**
     * Treats DUE_SOON as completed along with COMPLETE. A type with no stored entry gets the
     * INCOMPLETE default and gives false.
     */
    public boolean isFnCompleted(FunctionType fnType) {
        return getFn(fnType).getStatus() == Covid19RequirementStatus.COMPLETE || getFn(fnType).getStatus() == Covid19RequirementStatus.DUE_SOON;
    }

    /**
     * A requirement that is not required always passes. A required one fails when it is
     * INCOMPLETE, awaits a test outcome, or needs a flu shot that is not completed. Missing
     * entries default to not required, so they pass.
     */
    public boolean isFnRequiredCompleted(FunctionType fnType) {
        Covid19Requirement requirement = getFn(fnType);
        if (requirement == null)
            return true;
        if (requirement.isRequired()) {
            if (requirement.getStatus() == Covid19RequirementStatus.INCOMPLETE)
                return false;

            if (requirement.isMedicalAwaitingTestOutcome())
                return false;

            if (!requirement.isFluShotCompleted() && requirement.isFluShotRequired())
                return false;
        }
        return true;
    }

    public String getHoldReason() {
        return holdReason;
    }

    public void setHoldReason(String holdReason) {
        this.holdReason = holdReason;
    }

    public Date getHoldExpiry() {
        return holdExpiry;
    }

    public void setHoldExpiry(Date holdExpiry) {
        this.holdExpiry = holdExpiry;
    }

    public String getHoldExpiryString() {
        return DateHelper.getShortDTStringFromDate(this.getHoldExpiry());
    }

    public Date getHoldFrom() {
        return holdFrom;
    }

    public void setHoldFrom(Date holdFrom) {
        this.holdFrom = holdFrom;
    }

    public String getHoldFromString() {
        return DateHelper.getShortDTStringFromDate(this.getHoldFrom());
    }

    public String getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(String vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }

    /**
     * Exact, case-sensitive match on "eligible". VaccineStatus must be set first, because equals
     * is called on it.
     */
    public boolean isEligibleForVaccine() {
        return this.vaccineStatus.equals("eligible");
    }

    /**
     * True for every status except "none". A null status is not in the list, so it also gives
     * true.
     */
    public boolean shouldSetupVaccineView() {
        return !vaccineHideList.contains(this.vaccineStatus);
    }

    public enum FunctionType {
        MEDICAL,
        TRAINING,
        ATTESTATION,
        ACKNOWLEDGE,
    }
}
