/*
 * Base response fields plus a list of Question objects, held as the same list reference the setter
 * receives; the list is null until set.
 */
package edu.mit.atlas.domain.covid19;

import java.util.List;

/**
 * Reply of pass/questions: the attestation questions.
 */
public class QuestionResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
