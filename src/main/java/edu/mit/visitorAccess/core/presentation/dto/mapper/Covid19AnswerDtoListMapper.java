/*
 * Converts whole lists of survey answers between DTO and domain form. It applies
 * Covid19SurveyDtoMapper's single-answer overloads to each element in turn and collects the
 * results into a fresh ArrayList.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyAnswer;
import edu.mit.visitorAccess.core.presentation.dto.Covid19SurveyAnswerDto;

import java.util.ArrayList;
import java.util.List;

public class Covid19AnswerDtoListMapper {

	/**
	 * answerDtos must not be null. Order is kept one-to-one.
	 */
	public static List<Covid19SurveyAnswer> mapTo(List<Covid19SurveyAnswerDto> answerDtos) {
		List<Covid19SurveyAnswer> answers = new ArrayList<Covid19SurveyAnswer>();
		for(Covid19SurveyAnswerDto dto : answerDtos) {
			answers.add(Covid19SurveyDtoMapper.mapAnswer(dto));
		}
		return answers;
	}
	/**
	 * Reverse direction: answers must not be null, and order is kept. Each numeric id becomes its
	 * decimal string, so id 12 becomes "12".
	 */
	public static List<Covid19SurveyAnswerDto> mapFrom(List<Covid19SurveyAnswer> answers) {
		List<Covid19SurveyAnswerDto> answerDtos = new ArrayList<Covid19SurveyAnswerDto>();
		for(Covid19SurveyAnswer answer : answers) {
			answerDtos.add(Covid19SurveyDtoMapper.mapAnswer(answer));
		}
		return answerDtos;
	}
	
}
