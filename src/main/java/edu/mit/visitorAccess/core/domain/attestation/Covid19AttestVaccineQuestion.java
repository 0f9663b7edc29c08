/*
 * Data holder for one vaccine attestation question: its text, its answer options, the chosen
 * answer, two display flags, a proof message and a reason id. It holds no logic beyond getters,
 * setters and toString, and travels inside Covid19AttestVaccineQuestionReponse.
 */
package edu.mit.visitorAccess.core.domain.attestation;

public class Covid19AttestVaccineQuestion {

    /**
     * The options are one String, not a collection; this class never splits it.
     */
    private String questionsText;
    private String questionsOptions;
    private String answer;
    private boolean showQuestion;
    private String vaccineProofByMessage;
    private boolean showVaccinePendingMessage;
    /**
     * A plain int, so an unset reason reads as 0, not null.
     */
    private int reasonId;

    /**
     * A no-argument constructor plus setters is the shape Jackson's ObjectMapper, used by
     * HttpHelper in this program, needs to build the object from JSON.
     */
    public Covid19AttestVaccineQuestion(){

    }

    /**
     * Arguments follow field order; the String and boolean parameters sit in alternating pairs, so
     * two Strings or two booleans can be swapped without any compile error.
     */
    public Covid19AttestVaccineQuestion(String questionsText, String questionsOptions, String answer, boolean showQuestion, String vaccineProofByMessage, boolean showVaccinePendingMessage, int reasonId) {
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
        // Every field is printed, with strings quoted, for logging.
        return "Covid19AttestVaccineQuestion{" + "questionsText='" + questionsText + '\''
                + ", questionsOptions='" + questionsOptions + '\''
                + ", answer='" + answer + '\''
                + ", showQuestion=" + showQuestion
                + ", vaccineProofByMessage='" + vaccineProofByMessage + '\''
                + ", showVaccinePendingMessage=" + showVaccinePendingMessage
                + ", reasonId=" + reasonId
                + '}';
    }
}
