/*
 * Copies a vaccine attestation question between its domain and DTO forms, field by field and in
 * both directions. The fields are the question text, the options, the answer, the show-question
 * and show-pending-message flags, the proof-by-message value and the reason ID.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.presentation.dto.covid19.Covid19AttestVaccineQuestionDto;

public class Covid19AttestVaccineQuestionMapper {
    /**
     * Builds a new DTO and fills it through setters; the source question is only read.
     */
    public static Covid19AttestVaccineQuestionDto map(Covid19AttestVaccineQuestion question) {
        Covid19AttestVaccineQuestionDto questionDto = new Covid19AttestVaccineQuestionDto();
        questionDto.setQuestionsText(question.getQuestionsText());
        questionDto.setQuestionsOptions(question.getQuestionsOptions());
        questionDto.setAnswer(question.getAnswer());
        questionDto.setShowQuestion(question.isShowQuestion());
        questionDto.setVaccineProofByMessage(question.getVaccineProofByMessage());
        questionDto.setShowVaccinePendingMessage(question.isShowVaccinePendingMessage());
        questionDto.setReasonId(question.getReasonId());
        return questionDto;
    }

    /**
     * Mirror of the method above. A field added to one direction needs the same line here, or it
     * is lost on a round trip.
     */
    public static Covid19AttestVaccineQuestion map(Covid19AttestVaccineQuestionDto question) {
        Covid19AttestVaccineQuestion q = new Covid19AttestVaccineQuestion();
        q.setQuestionsText(question.getQuestionsText());
        q.setQuestionsOptions(question.getQuestionsOptions());
        q.setAnswer(question.getAnswer());
        q.setShowQuestion(question.isShowQuestion());
        q.setVaccineProofByMessage(question.getVaccineProofByMessage());
        q.setShowVaccinePendingMessage(question.isShowVaccinePendingMessage());
        q.setReasonId(question.getReasonId());
        return q;
    }
}
