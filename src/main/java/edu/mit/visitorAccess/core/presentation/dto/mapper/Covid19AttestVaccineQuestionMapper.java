/*
 * Copies the seven fields of a vaccine-attestation question between its domain and DTO forms, with
 * one overload per direction. Each overload builds a new target and reads every field from its
 * source.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestion;
import edu.mit.visitorAccess.core.presentation.dto.Covid19AttestVaccineQuestionDto;

public class Covid19AttestVaccineQuestionMapper {
	
	/**
	 * Domain to DTO. The source must not be null, because the first getter call dereferences it.
	 */
	public static Covid19AttestVaccineQuestionDto map(Covid19AttestVaccineQuestion source) {
		Covid19AttestVaccineQuestionDto dto = new Covid19AttestVaccineQuestionDto();
		dto.setQuestionsText(source.getQuestionsText());
		dto.setQuestionsOptions(source.getQuestionsOptions());
		dto.setAnswer(source.getAnswer());
		dto.setShowQuestion(source.isShowQuestion());
		dto.setVaccineProofByMessage(source.getVaccineProofByMessage());
		dto.setShowVaccinePendingMessage(source.isShowVaccinePendingMessage());
		dto.setReasonId(source.getReasonId());
		return dto;
	}
	/**
	 * DTO to domain, mirroring the overload above. A field added to only one direction is dropped
	 * when a question passes through the other, so both must list the same setters.
	 */
	public static Covid19AttestVaccineQuestion map(Covid19AttestVaccineQuestionDto source) {
		Covid19AttestVaccineQuestion question = new Covid19AttestVaccineQuestion();
		question.setQuestionsText(source.getQuestionsText());
		question.setQuestionsOptions(source.getQuestionsOptions());
		question.setAnswer(source.getAnswer());
		question.setShowQuestion(source.isShowQuestion());
		question.setVaccineProofByMessage(source.getVaccineProofByMessage());
		question.setShowVaccinePendingMessage(source.isShowVaccinePendingMessage());
		question.setReasonId(source.getReasonId());
		return question;
	}
}
