/*
 * Both directions copy the seven scalar properties through the constructor in the same order. They
 * differ only in how follow-up questions are handled.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Question;
import edu.mit.atlas.presentation.dto.covid19.QuestionDto;

/**
 * Converts one attestation question between Question and QuestionDto, follow-up questions
 * included (through QuestionDtoListMapper).
 */
public class QuestionDtoMapper {

    public static QuestionDto map(Question question) {
        QuestionDto item = new QuestionDto(question.getId(), question.getText(), question.getMoreText(),
                question.getPage(), question.isRequired(), question.isDisqualify(), question.getStyle());
        // Follow-ups are copied only when present, so a question without them yields a DTO whose
        // follow-up list is left at its default.
        if (question.getFollowUpQuestions() != null) {
            item.setFollowUpQuestions(QuestionDtoListMapper.mapFrom(question.getFollowUpQuestions()));
        }
        return item;
    }

    public static Question map(QuestionDto item) {
        Question question = new Question(item.getId(), item.getText(), item.getMoreText(),
                item.getPage(), item.isRequired(), item.isDisqualify(), item.getStyle());
        // The DTO's follow-up list, null or not, goes straight to QuestionDtoListMapper.mapTo, so
        // handling of a null list rests with that method.
        question.setFollowUpQuestions(QuestionDtoListMapper.mapTo(item.getFollowUpQuestions()));
        return question;
    }
}
