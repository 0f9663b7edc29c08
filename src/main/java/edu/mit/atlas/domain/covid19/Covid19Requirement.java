/*
 * Holds one COVID-19 requirement entry: a string id, its status, completion dates, titles,
 * prerequisite ids, and flags for flu shots and pending test outcomes. Jackson maps it from JSON,
 * and the class annotation makes it ignore unknown properties, so extra fields in a payload do not
 * fail deserialization. The constructor sets defaults that setters or the JSON mapper may later
 * overwrite. Covid19Status keeps a list of these and looks entries up by id. It reads required,
 * status, prerequisites and the flu-shot and awaiting-test flags to decide whether a function is
 * available or done.
 */
package edu.mit.atlas.domain.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19Requirement {
    /**
     * Covid19Status lookups call equals on this id, so it must be non-null once the requirement
     * sits in a status list. Lookups by FunctionType match only lowercase ids such as "medical".
     */
    private String        id;
    private boolean       required;
    private Date          lastCompletion;
    private Date          nextCompletion;
    private Covid19RequirementStatus status;
    private boolean       visible;
    private String        titleWeb;
    private String        titleMobile;
    private String        lastCompletionResult;
    /**
     * Ids of other requirements this one depends on. Covid19Status.isFnAvailable resolves each id
     * in turn and skips ids that match no entry.
     */
    private String[]      prerequisites;
    /**
     * While the requirement is required, a true value makes Covid19Status treat it as not done,
     * and as blocking any function that lists it as a prerequisite, whatever its status.
     */
    private boolean       medicalAwaitingTestOutcome;
    private boolean       fluShotRequired;
    private boolean       fluShotCompleted;
    private boolean       fluShotVisible;

    /**
     * Without JSON or setters, a new requirement is INCOMPLETE, not required and visible. The
     * remaining booleans start false and the object fields null.
     */
    public Covid19Requirement()
    {
        setStatus(Covid19RequirementStatus.INCOMPLETE);
        setRequired(false);
        setVisible(true);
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

    public String getLastCompletionResult() {
        return lastCompletionResult;
    }

    public void setLastCompletionResult(String lastCompletionResult) {
        this.lastCompletionResult = lastCompletionResult;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show up in this
     * requirement.
     */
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

    public String getTitleMobile()
    {
        return this.titleMobile;
    }

    public void setTitleMobile(String value)
    {
        this.titleMobile = value;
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


    /**
     * Builds multi-line text with one field per line. Arrays.toString prints the prerequisite
     * contents, and gives "null" when the array is unset.
     */
    @Override
    public String toString() {
        return "Covid19Requirement{" + "\n" +
                "id='" + id + "'" + "\n" +
                ", required=" + required + "\n" +
                ", visible=" + visible + "\n" +
                ", status=" + status + "\n" +
                ", lastCompletion=" + lastCompletion + "\n" +
                ", nextCompletion=" + nextCompletion + "\n" +
                ", titleWeb='" + titleWeb + "'" + "\n" +
                ", titleMobile='" + titleMobile + "'" + "\n" +
                ", prerequisites=" + Arrays.toString(prerequisites) + "\n" +
                ", fluShotRequired=" + fluShotRequired + "\n" +
                ", fluShotCompleted=" + fluShotCompleted + "\n" +
                ", fluShotVisible=" + fluShotVisible + "\n" +
                ", medicalAwaitingTestOutcome=" + medicalAwaitingTestOutcome +
                '}';
    }
}
