/*
 * Request body for posting screening answers through VisitorApi.postSurvey.
 */
package edu.mit.visitorAccess.core.domain.attestation;

import java.util.ArrayList;
import java.util.List;

public class Covid19SurveyRequest {
    /**
     * Starts as an empty list so callers can add answers without a null check; setAnswers replaces
     * the list object itself.
     */
    private List<Covid19SurveyAnswer> answers = new ArrayList<>();

    public Covid19SurveyRequest() {
    }

    public List<Covid19SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Covid19SurveyAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "Covid19SurveyRequest{\n" +
                ",                             answers=" + answers +
                '}';
    }
}
