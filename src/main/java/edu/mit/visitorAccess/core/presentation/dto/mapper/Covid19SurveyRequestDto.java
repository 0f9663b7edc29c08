/*
 * Carries a survey submission as a JSON-bound list of answer DTOs. Unknown JSON properties are
 * skipped when reading.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.mit.visitorAccess.core.presentation.dto.Covid19SurveyAnswerDto;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19SurveyRequestDto {
	
	/**
	 * Starts as an empty list, so a body without "answers" still gives
	 * Covid19SurveyDtoMapper.mapRequest a list to append to.
	 */
	@JsonProperty("answers")
	private List<Covid19SurveyAnswerDto> answers = new ArrayList<Covid19SurveyAnswerDto>();

	public List<Covid19SurveyAnswerDto> getAnswers() {
		return answers;
	}
	public void setAnswers(List<Covid19SurveyAnswerDto> answers) {
		this.answers = answers;
	}
	@Override
	public String toString() {
		return "Covid19SurveyRequestDto{answers=" + getAnswers() + "}";
	}
	
}
