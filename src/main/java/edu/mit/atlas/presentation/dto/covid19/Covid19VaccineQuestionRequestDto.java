/*
 * Carries a list of vaccine answers together with a vaccine_course_guid string, exchanged as JSON.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19VaccineQuestionRequestDto {

	@JsonProperty("vaccine_course_guid") private String vaccineCourseGuid;
	@JsonProperty("answers") private List<Covid19VaccineAnswerDto> answers;

	{
		// An empty list by default, so an absent answers key doesn't leave the field null.
		answers = new ArrayList<>();
	}

	public String getVaccineCourseGuid() {
		return vaccineCourseGuid;
	}

	public void setVaccineCourseGuid(String vaccineCourseGuid) {
		this.vaccineCourseGuid = vaccineCourseGuid;
	}

	public List<Covid19VaccineAnswerDto> getAnswers() {
		return answers;
	}

	public void setAnswers(List<Covid19VaccineAnswerDto> answers) {
		this.answers = answers;
	}

	@Override
	public String toString() {
		// Prints answers first, using the list's own toString, then the guid in quotes.
		return "Covid19VaccineQuestionRequestDto{" +
				"answers=" + answers +
				", vaccineCourseGuid='" + vaccineCourseGuid + '\'' +
				'}';
	}
}
