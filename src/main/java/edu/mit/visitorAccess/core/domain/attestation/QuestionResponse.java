/*
 * Response wrapper adding a list of Question objects to ApiResponseBase's fields; null until set.
 */
package edu.mit.visitorAccess.core.domain.attestation;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import java.util.List;

public class QuestionResponse extends ApiResponseBase {

    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
