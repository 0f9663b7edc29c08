/*
 * Describes one COVID-19 requirement as read from JSON: its status, whether it is required and
 * shown, completion dates, titles, prerequisite ids, and flu-shot and test-outcome flags.
 * Covid19Status finds entries by id. It reads the required, status, prerequisite and flag fields
 * to decide whether a step is complete or available.
 */
package edu.mit.authentication.domain.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.Date;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so the payload can carry
 * fields this class lacks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19Requirement {

    /**
     * Covid19Status matches this against FunctionType names in lower case, e.g. "medical", and
     * against other entries' prerequisite ids.
     */
    private String id;

    private boolean required;
    private boolean visible;
    private Covid19RequirementStatus status;
    private Date lastCompletion;
    private Date nextCompletion;

    private String titleWeb;
    private String titleMobile;

    /**
     * Ids of other requirements in the same status. Covid19Status.isFnAvailable looks each one up,
     * and an id with no match does not block.
     */
    private String[] prerequisites;

    /**
     * When set on a required prerequisite or requirement, Covid19Status treats it as not done
     * whatever its status.
     */
    private boolean medicalAwaitingTestOutcome;

    /**
     * A required flu shot that is not completed also blocks completion and availability in
     * Covid19Status.
     */
    private boolean fluShotRequired;
    private boolean fluShotCompleted;
    private boolean fluShotVisible;

    /**
     * Sets the defaults a partial JSON payload keeps: INCOMPLETE, not required, visible. Jackson
     * builds instances through this constructor and then calls setters only for the fields
     * present.
     */
    public Covid19Requirement() {
        this.setStatus(Covid19RequirementStatus.INCOMPLETE);
        this.setRequired(false);
        this.setVisible(true);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Covid19RequirementStatus getStatus() {
        return status;
    }

    public void setStatus(Covid19RequirementStatus status) {
        this.status = status;
    }

    public Date getLastCompletion() {
        return lastCompletion;
    }

    public void setLastCompletion(Date lastCompletion) {
        this.lastCompletion = lastCompletion;
    }

    public Date getNextCompletion() {
        return nextCompletion;
    }

    public void setNextCompletion(Date nextCompletion) {
        this.nextCompletion = nextCompletion;
    }

    public String[] getPrerequisites() {
        return prerequisites;
    }

    public void setPrerequisites(String[] prerequisites) {
        this.prerequisites = prerequisites;
    }

    public String getTitleWeb() {
        return titleWeb;
    }

    public void setTitleWeb(String titleWeb) {
        this.titleWeb = titleWeb;
    }

    public String getTitleMobile() {
        return titleMobile;
    }

    public void setTitleMobile(String titleMobile) {
        this.titleMobile = titleMobile;
    }

    public boolean isMedicalAwaitingTestOutcome() {
        return medicalAwaitingTestOutcome;
    }

    public void setMedicalAwaitingTestOutcome(boolean medicalAwaitingTestOutcome) {
        this.medicalAwaitingTestOutcome = medicalAwaitingTestOutcome;
    }

    public boolean isFluShotRequired() {
        return fluShotRequired;
    }

    public void setFluShotRequired(boolean fluShotRequired) {
        this.fluShotRequired = fluShotRequired;
    }

    public boolean isFluShotCompleted() {
        return fluShotCompleted;
    }

    public void setFluShotCompleted(boolean fluShotCompleted) {
        this.fluShotCompleted = fluShotCompleted;
    }

    public boolean isFluShotVisible() {
        return fluShotVisible;
    }

    public void setFluShotVisible(boolean fluShotVisible) {
        this.fluShotVisible = fluShotVisible;
    }

    @Override
    public String toString() {
        // Uses Arrays.toString so prerequisite ids print as a list, and a null array prints as
        // null.
        return "Covid19Requirement{" +
                "\nid='" + id + '\'' +
                "\n, required=" + required +
                "\n, visible=" + visible +
                "\n, status=" + status +
                "\n, lastCompletion=" + lastCompletion +
                "\n, nextCompletion=" + nextCompletion +
                "\n, titleWeb='" + titleWeb + '\'' +
                "\n, titleMobile='" + titleMobile + '\'' +
                "\n, prerequisites=" + Arrays.toString(prerequisites) +
                "\n, fluShotRequired=" + fluShotRequired +
                "\n, fluShotCompleted=" + fluShotCompleted +
                "\n, fluShotVisible=" + fluShotVisible +
                "\n, medicalAwaitingTestOutcome=" + medicalAwaitingTestOutcome +
                '}';
    }

}
