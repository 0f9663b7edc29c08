/*
 * Wraps the list of survey answers sent as JSON under the key answers. The list starts empty, so a
 * fresh instance returns an empty list, and setAnswers stores the caller's list itself rather than
 * a copy.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Covid19SurveyRequestDto {

    @JsonProperty("answers")
    private List<Covid19SurveyAnswerDto> answers = new ArrayList<>();

    public List<Covid19SurveyAnswerDto> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Covid19SurveyAnswerDto> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "Covid19SurveyRequestDto{" +
                "answers=" + answers +
                '}';
    }
}
