/*
 * Holds one vaccine attestation question with its options, the given answer and two flags: one
 * says whether to show the question, the other whether to show a pending-proof message. Jackson
 * maps the snake_case JSON keys onto the fields. The all-arguments constructor lets code build a
 * filled instance directly. The class only holds values and applies no rule between them.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped on deserialization rather than raising an error, so extra keys in
 * the input do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19AttestVaccineQuestionDto {
    /**
     * The JSON key question_text is bound to the plural Java name questionsText; callers use
     * getQuestionsText, not a getter named after the key.
     */
    @JsonProperty("question_text")
    private String questionsText;
    /**
     * The options travel as one string, not a list; this class neither splits nor checks them.
     */
    @JsonProperty("question_options")
    private String questionsOptions;
    @JsonProperty("answer")
    private String answer;

    @JsonProperty("show_question")
    private boolean showQuestion;

    @JsonProperty("vaccine_proof_by_message")
    private String vaccineProofByMessage;
    @JsonProperty("show_vaccine_proof_pending_message")
    private boolean showVaccinePendingMessage;

    /**
     * Starts at 0, so an instance made with the no-argument constructor, or parsed from JSON
     * without reason_id, reports 0.
     */
    @JsonProperty("reason_id")
    private int reasonId = 0;

    /**
     * Lets Jackson create the object before it fills the fields; until then every field keeps its
     * Java default (null, false, or 0 for reasonId).
     */
    public Covid19AttestVaccineQuestionDto() {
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
        return "Covid19AttestVaccineQuestionDto{" +
            "questionsText='" + questionsText + '\'' +
            ", questionsOptions='" + questionsOptions + '\'' +
            ", answer='" + answer + '\'' +
            ", showQuestion=" + showQuestion +
            ", vaccineProofByMessage='" + vaccineProofByMessage + '\'' +
            ", showVaccinePendingMessage=" + showVaccinePendingMessage +
            ", reasonId=" + reasonId +
            '}';
    }
}
