/*
 * Describes one requirement entry inside the requirements list of Covid19StatusDto. It holds an
 * id, required and visible flags, status text, completion values and a result, a prerequisites
 * array, web and mobile titles, and three flu shot flags. Jackson binds each field from a
 * snake_case key and ignores unknown keys.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19RequirementDto {

	/**
	 * The JSON key id lands in requireId, and its getter and setter use the requireId name.
	 */
	@JsonProperty("id") private String requireId;
	@JsonProperty("required") private boolean required;
	@JsonProperty("visible") private boolean visible;
	/**
	 * Status and the completion values are kept as raw strings, with no parsing or format check
	 * here.
	 */
	@JsonProperty("status") private String status;
	@JsonProperty("last_completion") private String lastCompletion;
	@JsonProperty("medical_awaiting_test_outcome")  private boolean medicalAwaitingTestOutcome;
	@JsonProperty("last_completion_result") 		private String lastCompletionResult;
	@JsonProperty("next_completion") 				private String nextCompletion;
	/**
	 * Stays null when prerequisites is absent, since there is no initializer. The getter and
	 * setter hand over the array itself rather than a copy.
	 */
	@JsonProperty("prerequisites") 					private String[] prerequisites;
	@JsonProperty("title_web") 						private String titleWeb;
	@JsonProperty("title_mobile") 					private String titleMobile;
	/**
	 * The three flu shot flags, like the other booleans, are false when their keys are missing.
	 */
	@JsonProperty("flu_shot_required") 				private boolean fluShotRequired;
	@JsonProperty("flu_shot_completed") 			private boolean fluShotCompleted;
	@JsonProperty("flu_shot_visible") 				private boolean fluShotVisible;

	public boolean isMedicalAwaitingTestOutcome() {
		return medicalAwaitingTestOutcome;
	}

	public void setMedicalAwaitingTestOutcome(boolean medicalAwaitingTestOutcome) {
		this.medicalAwaitingTestOutcome = medicalAwaitingTestOutcome;
	}

	public String getLastCompletionResult() {
		return lastCompletionResult;
	}

	public void setLastCompletionResult(String lastCompletionResult) {
		this.lastCompletionResult = lastCompletionResult;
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
