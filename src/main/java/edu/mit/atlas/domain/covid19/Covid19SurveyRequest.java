/*
 * Carries the list of survey answers for a submission. The list starts empty, so getAnswers
 * returns null only after setAnswers(null).
 */
package edu.mit.atlas.domain.covid19;

import java.util.ArrayList;
import java.util.List;

public class Covid19SurveyRequest {
    private List<Covid19SurveyAnswer> answers = new ArrayList<>();

    public List<Covid19SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Covid19SurveyAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "Covid19SurveyRequest{" + "\n" +
                ",                             answers=" + answers +
                '}';
    }
}
