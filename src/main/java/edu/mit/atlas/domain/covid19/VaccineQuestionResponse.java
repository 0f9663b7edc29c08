/*
 * Carries a list of VaccineQuestion items in an API response type derived from ApiResponseBase;
 * the list is null until setQuestions is called.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineQuestionResponse extends ApiResponseBase {

    private List<VaccineQuestion> questions;

    public List<VaccineQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<VaccineQuestion> questions) {
        this.questions = questions;
    }

    /**
     * Appends super.toString() after the list.
     */
    @Override
    public String toString() {
        return "VaccineQuestionResponse{" +
                "questions=" + questions +
                "} " + super.toString();
    }
}
