/*
 * Carries a list of survey answers, sent as JSON under the key answers.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19SurveyRequestDto {

	@JsonProperty("answers") private List<Covid19SurveyAnswerDto> answers;
	
	{
		// Starts as an empty list, so an absent answers key gives an empty list instead of null;
		// setAnswers can still replace it, including with null.
		answers = new ArrayList<>();
	}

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
