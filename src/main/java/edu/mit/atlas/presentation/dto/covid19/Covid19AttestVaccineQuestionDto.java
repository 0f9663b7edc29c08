/*
 * Holds one vaccine question for JSON exchange: the question text and options, the given answer,
 * two display flags, a proof message and a reason id. Jackson builds it through the no-argument
 * constructor and setters. Code can fill it in one step with the seven-argument constructor, whose
 * parameters follow the field order.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19AttestVaccineQuestionDto {

	/**
	 * The JSON keys are singular (question_text, question_options) while the field names are
	 * plural; the annotations keep the JSON side.
	 */
	@JsonProperty("question_text") private String questionsText;
	@JsonProperty("question_options") private String questionsOptions;
	@JsonProperty("answer") private String answer;
	/**
	 * Like showVaccinePendingMessage, this reads as false when its key is absent.
	 */
	@JsonProperty("show_question") private boolean showQuestion;
	@JsonProperty("vaccine_proof_by_message") private String vaccineProofByMessage;
	@JsonProperty("show_vaccine_proof_pending_message") private boolean showVaccinePendingMessage;
	/**
	 * Primitive, so an absent reason_id reads as 0.
	 */
	@JsonProperty("reason_id") private int reasonId;

	public Covid19AttestVaccineQuestionDto() {
		// Setting 0 only repeats the int default, so reasonId is 0 both here and when JSON leaves
		// reason_id out.
		this.reasonId  = 0;
	}

	public Covid19AttestVaccineQuestionDto(String questionsText, String questionsOptions, String answer, boolean showQuestion, String vaccineProofByMessage, boolean showVaccinePendingMessage, int reasonId) {
		this.questionsText = questionsText;
		this.questionsOptions = questionsOptions;
		this.answer = answer;
		this.showQuestion = showQuestion;
		this.vaccineProofByMessage = vaccineProofByMessage;
		this.showVaccinePendingMessage = showVaccinePendingMessage;
		this.reasonId = reasonId;
	}

	public String getQuestionsText() {
		return questionsText;
	}

	public void setQuestionsText(String questionsText) {
		this.questionsText = questionsText;
	}

	public String getQuestionsOptions() {
		return questionsOptions;
	}

	public void setQuestionsOptions(String questionsOptions) {
		this.questionsOptions = questionsOptions;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public boolean isShowQuestion() {
		return showQuestion;
	}

	public void setShowQuestion(boolean showQuestion) {
		this.showQuestion = showQuestion;
	}

	public String getVaccineProofByMessage() {
		return vaccineProofByMessage;
	}

	public void setVaccineProofByMessage(String vaccineProofByMessage) {
		this.vaccineProofByMessage = vaccineProofByMessage;
	}

	public boolean isShowVaccinePendingMessage() {
		return showVaccinePendingMessage;
	}

	public void setShowVaccinePendingMessage(boolean showVaccinePendingMessage) {
		this.showVaccinePendingMessage = showVaccinePendingMessage;
	}

	public int getReasonId() {
		return reasonId;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

	@Override
	public String toString() {
		// Lists every field on one line, quoting the strings and printing the booleans and
		// reasonId bare.
		return "Covid19AttestVaccineQuestionDto{" + "questionsText='" + questionsText + '\'' + ", questionsOptions='" + questionsOptions + '\'' + ", answer='" + answer + '\'' + ", showQuestion=" + showQuestion + ", vaccineProofByMessage='" + vaccineProofByMessage + '\'' + ", showVaccinePendingMessage=" + showVaccinePendingMessage + ", reasonId=" + reasonId + '}';
	}
}
