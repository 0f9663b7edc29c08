/*
 * Converts lists of attestation questions between DTO and domain form, delegating each element to
 * QuestionDtoMapper and keeping order.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.attestation.Question;
import edu.mit.visitorAccess.core.presentation.dto.QuestionDto;

import java.util.ArrayList;
import java.util.List;

public class QuestionDtoListMapper {

	public static List<Question> mapTo(List<QuestionDto> questionDtos) {
		List<Question> questions = new ArrayList<Question>();
		// A null DTO list yields an empty list rather than null.
		if (questionDtos != null) {
			for (QuestionDto dto : questionDtos) {
				questions.add((QuestionDtoMapper.map(dto)));
			}
		}
		return questions;
	}

	/**
	 * Unlike mapTo, questions must not be null here, because the loop dereferences it directly.
	 */
	public static List<QuestionDto> mapFrom(List<Question> questions) {
		List<QuestionDto> questionDtos = new ArrayList<QuestionDto>();
		for (Question question : questions) {
			questionDtos.add(QuestionDtoMapper.map(question));
		}
		return questionDtos;
	}
}
