/*
 * Describes one requirement entry of a status response as raw JSON values: identifiers, titles,
 * flags and completion strings. Jackson fills it through the @JsonProperty keys and skips unknown
 * ones. Covid19StatusDto holds a list of these under requirements. The class holds data only, with
 * no validation or derived values.
 */
package edu.mit.authentication.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19RequirementDto {
    /**
     * The JSON key id is stored as requireId, so the Java name and the wire name differ, and
     * renaming the field does not change the key.
     */
    @JsonProperty("id")
    private String requireId;

    /**
     * Primitive booleans such as required and visible read false when their key is missing, so an
     * absent key and an explicit false look the same.
     */
    @JsonProperty("required")
    private boolean required;

    @JsonProperty("visible")
    private boolean visible;

    @JsonProperty("status")
    private String status;

    /**
     * Completion values stay as unparsed strings and are not checked or converted here.
     */
    @JsonProperty("last_completion")
    private String lastCompletion;

    @JsonProperty("next_completion")
    private String nextCompletion;

    /**
     * The getter returns, and the setter stores, this same array instance, so a change made
     * through one holder is seen by the other; a missing key leaves it null, not empty.
     */
    @JsonProperty("prerequisites")
    private String[] prerequisites;

    @JsonProperty("title_web")
    private String titleWeb;

    @JsonProperty("title_mobile")
    private String titleMobile;

    @JsonProperty("flu_shot_required")
    private boolean fluShotRequired;
    @JsonProperty("flu_shot_completed")
    private boolean fluShotCompleted;
    @JsonProperty("flu_shot_visible")
    private boolean fluShotVisible;

    @JsonProperty("medical_awaiting_test_outcome")
    private boolean medicalAwaitingTestOutcome;

    public boolean isMedicalAwaitingTestOutcome() {
        return medicalAwaitingTestOutcome;
    }

    public void setMedicalAwaitingTestOutcome(boolean medicalAwaitingTestOutcome) {
        this.medicalAwaitingTestOutcome = medicalAwaitingTestOutcome;
    }

    public String getRequireId() {
        return requireId;
    }

    public void setRequireId(String requireId) {
        this.requireId = requireId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastCompletion() {
        return lastCompletion;
    }

    public void setLastCompletion(String lastCompletion) {
        this.lastCompletion = lastCompletion;
    }

    public String getNextCompletion() {
        return nextCompletion;
    }

    public void setNextCompletion(String nextCompletion) {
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
}
