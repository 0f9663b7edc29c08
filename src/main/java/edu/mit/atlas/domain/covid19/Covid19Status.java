/*
 * Holds an overall COVID-19 status, as carried in Covid19StatusResponse: current status, vaccine
 * status, hold details, override and vaccination flags, and a list of Covid19Requirement entries.
 * Lookups go through getFn, which matches a FunctionType against the lowercase requirement ids.
 * When no id matches, getFn returns a fresh default requirement, so callers never receive null
 * from it. isFnAvailable, isFnCompleted and isFnRequiredCompleted build on getFn and getFnByName,
 * reading status, required and the flu-shot and awaiting-test flags. The vaccine helpers compare
 * vaccineStatus against fixed strings.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.DateHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

public class Covid19Status {
    private int assignmentType;
    private Covid19CurrentStatus status;
    private String vaccineStatus;
    private String primaryAffiliation;
    private String holdReason;
    private Date holdExpiry;
    private Date holdFrom;
    /**
     * The default hide list holds only "none", so shouldSetupVaccineView is false just when
     * vaccineStatus equals "none". A null vaccineStatus still yields true.
     */
    private List<String> vaccineHideList = Arrays.asList("none");

    /**
     * A boxed Boolean starting at false. If setIsOverride is given null, getIsOverride returns
     * null.
     */
    private Boolean isOverride = false;
    private boolean fullyVaccinated;
    private boolean canRetest;
    /**
     * Starts empty so that lookups and counts work before setRequirements is called. Passing null
     * to setRequirements would make those stream calls throw.
     */
    private List<Covid19Requirement> requirements = new ArrayList<>();
    private boolean maxTestCount;

    public boolean isMaxTestCount() {
        return maxTestCount;
    }

    public void setMaxTestCount(boolean maxTestCount) {
        this.maxTestCount = maxTestCount;
    }

    /**
     * Returns the live list, so additions made by callers change what getFn and getVisibleCount
     * see.
     */
    public List<Covid19Requirement> getRequirements() {
        return requirements;
    }

    public String getPrimaryAffiliation() {
        return primaryAffiliation;
    }

    public void setPrimaryAffiliation(String primaryAffiliation) {
        this.primaryAffiliation = primaryAffiliation;
    }

    public boolean canRetest() {
        return canRetest;
    }

    public void setCanRetest(boolean canRetest) {
        this.canRetest = canRetest;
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
     * Returns the "medical" requirement, or an INCOMPLETE one with that id when the list has none.
     */
    public Covid19Requirement getMedical() {
        Covid19Requirement fn = getFn(FunctionType.MEDICAL);
        if (fn == null) {
            fn = new Covid19Requirement();
            fn.setStatus(Covid19RequirementStatus.INCOMPLETE);
            fn.setId("medical");
        }
        return fn;
    }

    public Covid19Requirement
    getFnByName(String fnName) {
        // Returns the first requirement whose id equals fnName exactly, matching case, or null
        // when none does. Each listed requirement must have a non-null id, because equals is
        // called on it.
        Optional<Covid19Requirement> optional = requirements.stream().filter(fn -> fn.getId().equals(fnName)).findFirst();
        if (optional.isPresent())
            return optional.get();
        return null;
    }

    public Covid19Requirement
    getFn(FunctionType fnType) {
        // Compares ids with the enum name lowercased in the root locale, e.g. ATTESTATION matches
        // "attestation". A match returns the listed object itself, so changes made to it stick in
        // the list.
        Optional<Covid19Requirement> optional = requirements.stream().filter(fn -> fn.getId().equals(fnType.toString().toLowerCase(Locale.ROOT))).findFirst();
        if (optional == null) {
            Covid19Requirement fn = new Covid19Requirement();
            fn.setId(fnType.name().toLowerCase());
            fn.setRequired(false);
            fn.setVisible(false);
            return fn;
        } else if (optional.isPresent())
            return optional.get();
        else {
            // With no match, a new requirement is returned that is INCOMPLETE, not required and
            // visible. It is not added to requirements.
            Covid19Requirement fn = new Covid19Requirement();
            fn.setId(fnType.name().toLowerCase());
            return fn;
        }
    }

    public Date getAttestationSubmittedOn() {
        // Reads the last completion date of the "attestation" requirement; when none is listed,
        // the default entry gives null.
        Covid19Requirement fn = getFn(FunctionType.ATTESTATION);
        return fn.getLastCompletion();
    }

    public void setAttestationSubmittedOn(Date value) {
        // Writes into the object getFn returns, which is the listed "attestation" requirement when
        // one exists.
        Covid19Requirement fn = getFn(FunctionType.ATTESTATION);
        fn.setLastCompletion(value);
    }

    public enum FunctionType {
        MEDICAL, TRAINING, ATTESTATION, ACKNOWLEDGE;
    }

    @Override
    public String toString() {
        return "Covid19Status{" +
                "vaccineHideList=" + vaccineHideList +
                ", assignmentType=" + assignmentType +
                ", status=" + status +
                ", vaccineStatus='" + vaccineStatus + '\'' +
                ", primaryAffiliation='" + primaryAffiliation + '\'' +
                ", holdReason='" + holdReason + '\'' +
                ", holdExpiry=" + holdExpiry +
                ", holdFrom=" + holdFrom +
                ", isOverride=" + isOverride +
                ", fullyVaccinated=" + fullyVaccinated +
                ", canRetest=" + canRetest +
                ", requirements=" + requirements +
                '}';
    }

    /**
     * A function is available when every prerequisite id that resolves to a required entry has no
     * pending test outcome, no outstanding required flu shot and a status other than INCOMPLETE.
     * Unknown ids and entries that are not required are skipped, and a null prerequisite array
     * means available. Example: prerequisites ["training"], with training required and PENDING,
     * gives true; set training to INCOMPLETE and it gives false.
     */
    public boolean isFnAvailable(FunctionType fnType) {
        Covid19Requirement fn = getFn(fnType);
        if (fn == null || fn.getPrerequisites() == null)
            return true;
        for (int idx=0; idx < fn.getPrerequisites().length; idx++) {
            String preReqFnName = fn.getPrerequisites()[idx];
            Covid19Requirement preReqFn = getFnByName(preReqFnName);
            if (preReqFn == null || !preReqFn.isRequired())
                continue;
            if (preReqFn.isMedicalAwaitingTestOutcome())
                return false;
            if (preReqFn.isFluShotRequired() && !preReqFn.isFluShotCompleted())
                return false;
            if (preReqFn.getStatus() == Covid19RequirementStatus.INCOMPLETE)
                return false;
        }
        return true;
    }

    /**
     * Counts only listed entries whose visible flag is true. Default entries made by getFn are
     * never counted, because they are not in the list.
     */
    public int getVisibleCount() {
        return (int)requirements.stream().filter(n -> n.isVisible()).count();
    }

    /**
     * DUE_SOON counts as completed alongside COMPLETE. PENDING, RETEST_DUE_SOON, OVERDUE_GRACE and
     * INCOMPLETE do not, and a function missing from the list reads as INCOMPLETE.
     */
    public boolean isFnCompleted(FunctionType fnType) {
        return (getFn(fnType).getStatus() == Covid19RequirementStatus.COMPLETE ||
                getFn(fnType).getStatus() == Covid19RequirementStatus.DUE_SOON);
    }

    /**
     * A function that is not required passes, including one missing from the list, since the
     * default entry is not required. A required one fails when it is INCOMPLETE, awaiting a test
     * outcome, or needs a flu shot not yet completed. Other statuses, such as PENDING, pass.
     */
    public boolean isFnRequiredCompleted(FunctionType fnType) {
        Covid19Requirement fn = getFn(fnType);
        if (fn == null)
            return true;
        if (fn.isRequired()) {
            if (fn.getStatus() == Covid19RequirementStatus.INCOMPLETE)
                return false;
            if (fn.isMedicalAwaitingTestOutcome())
                return false;
            if (!fn.isFluShotCompleted() && fn.isFluShotRequired())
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
    /**
     * Formats holdExpiry with DateHelper's short date-time formatter.
     */
    public String getHoldExpiryString() {
        return DateHelper.getShortDTStringFromDate(getHoldExpiry());
    }

    public Date getHoldFrom() {
        return holdFrom;
    }

    public void setHoldFrom(Date holdFrom) {
        this.holdFrom = holdFrom;
    }
    public String getHoldFromString() {
        return DateHelper.getShortDTStringFromDate(getHoldFrom());
    }

    public boolean isFullyVaccinated() {
        return fullyVaccinated;
    }

    public void setFullyVaccinated(boolean fullyVaccinated) {
        this.fullyVaccinated = fullyVaccinated;
    }

    public String getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(String vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }

    /**
     * Matches only the exact lowercase string "eligible"; null or differently cased values give
     * false.
     */
    public boolean isEligibleForVaccine() {
        return "eligible".equals(vaccineStatus);
    }

    public boolean shouldSetupVaccineView() {
        return !vaccineHideList.contains(vaccineStatus);
    }
}
