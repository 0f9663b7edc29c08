/*
 * Converts single survey answers and whole survey requests between DTO and domain form. The
 * request overloads loop over the source answers and reuse the matching answer overload for each
 * one, keeping order.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyAnswer;
import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyRequest;
import edu.mit.visitorAccess.core.presentation.dto.Covid19SurveyAnswerDto;

public class Covid19SurveyDtoMapper {
	private static final String TAG = Covid19SurveyDtoMapper.class.getName();

	public static Covid19SurveyAnswer mapAnswer(Covid19SurveyAnswerDto source) {
		Covid19SurveyAnswer destination = new Covid19SurveyAnswer();
		// The DTO id is a string that must parse as an int, so null, blank or "abc" throws
		// NumberFormatException. "07" becomes 7 and maps back as "7".
		destination.setId(Integer.parseInt(source.getId()));
		destination.setChecked(source.isChecked());
		return destination;
	}
	public static Covid19SurveyAnswerDto mapAnswer(Covid19SurveyAnswer source) {
		Covid19SurveyAnswerDto destination = new Covid19SurveyAnswerDto();
		destination.setId(source.getId() + "");
		destination.setChecked(source.isChecked());
		return destination;
	}
	
	public static Covid19SurveyRequestDto mapRequest (Covid19SurveyRequest source) {
		Covid19SurveyRequestDto destination = new Covid19SurveyRequestDto();
		// Appends to the list returned by the new destination's getAnswers, so that getter must
		// return a live, non-null list. Covid19SurveyRequestDto does, because it starts with an
		// empty list.
		for(Covid19SurveyAnswer answer : source.getAnswers()) {
			destination.getAnswers().add(mapAnswer(answer));
		}
		return destination;
	}
	public static Covid19SurveyRequest mapRequest (Covid19SurveyRequestDto source) {
		Covid19SurveyRequest destination = new Covid19SurveyRequest();
		for(Covid19SurveyAnswerDto answer : source.getAnswers()) {
			destination.getAnswers().add( mapAnswer(answer));
		}
		return destination;
	}
	
	
}
