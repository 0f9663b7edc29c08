package edu.mit.atlas.domain.covid19;

/**
 * The answer to the attestation's vaccine question, with the reason for not being vaccinated.
 */
public class Covid19AttestVaccineQuestionPost {
    private String answer;
    private String reason;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
