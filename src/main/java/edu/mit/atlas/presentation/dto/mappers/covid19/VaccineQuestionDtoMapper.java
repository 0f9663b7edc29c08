/*
 * Copies vaccine questions field by field between domain and DTO form. Follow-up questions are
 * converted through VaccineQuestionDtoListMapper, which calls back into this class for each one,
 * so the whole nested tree is converted.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.VaccineQuestion;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineQuestionDto;

public class VaccineQuestionDtoMapper {

    /**
     * Recursion depth equals nesting depth. For example, a question with two follow-ups that each
     * have empty follow-up lists takes three calls to this method. A null follow-up list here
     * throws, because mapFrom does not check for null.
     */
    public static VaccineQuestionDto map(VaccineQuestion question) {
        VaccineQuestionDto dto = new VaccineQuestionDto();

        dto.setId(question.getId());
        dto.setText(question.getText());
        dto.setMoreText(question.getMoreText());
        dto.setPage(question.getPage());
        dto.setRequired(question.isRequired());
        dto.setDisqualify(question.isDisqualify());
        dto.setStyle(question.getStyle());
        // This is the point where the conversion recurses. A question that appeared among its own
        // follow-ups would recurse without end.
        dto.setFollowUpQuestions(VaccineQuestionDtoListMapper.mapFrom(question.getFollowUpQuestions()));
        dto.setFollowUpMultiple(question.isFollowUpMultiple());
        dto.setFollowUpTrigger(question.getFollowUpTrigger());

        return dto;
    }

    /**
     * Unlike the domain-to-DTO direction, a missing follow-up list becomes an empty one here,
     * because mapTo treats null as empty.
     */
    public static VaccineQuestion map(VaccineQuestionDto dto) {
        VaccineQuestion question = new VaccineQuestion();

        question.setId(dto.getId());
        question.setText(dto.getText());
        question.setMoreText(dto.getMoreText());
        question.setPage(dto.getPage());
        question.setRequired(dto.isRequired());
        question.setDisqualify(dto.isDisqualify());
        question.setStyle(dto.getStyle());
        question.setFollowUpQuestions(VaccineQuestionDtoListMapper.mapTo(dto.getFollowUpQuestions()));
        question.setFollowUpMultiple(dto.isFollowUpMultiple());
        question.setFollowUpTrigger(dto.getFollowUpTrigger());
        return question;
    }
}
