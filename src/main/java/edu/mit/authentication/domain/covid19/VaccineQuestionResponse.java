/*
 * Wraps the list of VaccineQuestion items in an ApiResponseBase. toString prints the list followed
 * by the base class text.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineQuestionResponse extends ApiResponseBase {
    /**
     * Null until setQuestions is called, so callers should check before iterating.
     */
    private List<VaccineQuestion> questions;

    public List<VaccineQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<VaccineQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        return "VaccineQuestionResponse{" +
                "questions=" + questions +
                "} " + super.toString();
    }
}
