/*
 * Extends the API response base with a string id and a list of survey answers. The list starts
 * empty unless setAnswers replaces it. toString prints the id and answers, then appends the base
 * class's text.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.ArrayList;
import java.util.List;

/**
 * "id": "...",
 *     "answers": [
 *         {
 *             "checked": false,
 *             "id": 1
 *         },
 */
public class Covid19SurveyResponse extends ApiResponseBase {
    private String id;
    private List<Covid19SurveyAnswer> answers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Covid19SurveyAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Covid19SurveyAnswer> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "Covid19SurveyResponse{" +
                "id=" + id +
                ", answers=" + answers +
                "} " + super.toString();
    }
}
