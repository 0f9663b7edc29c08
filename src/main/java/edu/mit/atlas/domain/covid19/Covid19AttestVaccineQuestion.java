/*
 * Holds one vaccine attestation question: its text, its options as one string, the answer, and
 * flags for showing the question and a pending message. It also holds a proof-by message and a
 * reason id.
 */
package edu.mit.atlas.domain.covid19;

public class Covid19AttestVaccineQuestion {
    /**
     * The text and options are each a single string; nothing in this class splits or checks them.
     */
    private String questionsText;
    private String questionsOptions;
    private String answer;
    private boolean showQuestion;
    private String vaccineProofByMessage;
    private boolean showVaccinePendingMessage;
    /**
     * An int, so a question built with the no-arg constructor has reason id 0 rather than null.
     */
    private int reasonId;

    /**
     * Leaves every string null, both flags false and reasonId 0; the setters fill values in
     * afterwards.
     */
    public Covid19AttestVaccineQuestion() {
        super();
    }

    /**
     * Parameters follow field order. Four of them are Strings and two are booleans, so swapping
     * two arguments of the same type still compiles and silently mixes up the fields.
     */
    public Covid19AttestVaccineQuestion(String questionsText, String questionsOptions, String answer, boolean showQuestion,
                                        String vaccineProofByMessage, boolean showVaccinePendingMessage, int reasonId) {
        super();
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
        // String fields are quoted and the booleans and reasonId are not, so a null string prints
        // as 'null'.
        return "Covid19AttestVaccineQuestion{" + "questionsText='" + questionsText + '\'' + ", questionsOptions='" +
                questionsOptions + '\'' + ", answer='" + answer + '\'' + ", showQuestion=" + showQuestion +
                ", vaccineProofByMessage='" + vaccineProofByMessage + '\'' +
                ", showVaccinePendingMessage=" + showVaccinePendingMessage + ", reasonId=" + reasonId + '}';
    }
}
