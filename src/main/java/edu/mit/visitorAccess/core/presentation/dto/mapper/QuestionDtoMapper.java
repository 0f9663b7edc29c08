/*
 * Converts attestation questions between the domain Question and QuestionDto in both directions.
 * Each scalar field is copied one by one, and the nested follow-up questions are handed to
 * QuestionDtoListMapper, so a question tree is converted level by level.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.attestation.Question;
import edu.mit.visitorAccess.core.presentation.dto.QuestionDto;

public class QuestionDtoMapper {

    public static QuestionDto map(Question question){
        QuestionDto item = new QuestionDto();
        item.setId(question.getId());
        item.setText(question.getText());
        item.setMoreText(question.getMoreText());
        item.setPage(question.getPage());
        item.setRequired(question.isRequired());
        item.setDisqualify(question.isDisqualify());
        item.setDisclaimer(question.isDisclaimer());
        item.setStyle(question.getStyle());
        // Nested follow-ups are converted by QuestionDtoListMapper.mapFrom. A field added to
        // Question must be copied in both map methods here, or it is lost on a round trip.
        item.setFollowUpQuestions(QuestionDtoListMapper.mapFrom(question.getFollowUpQuestions()));

        return item;
    }

    public static Question map(QuestionDto item){
        Question question = new Question();
        question.setId(item.getId());
        question.setText(item.getText());
        question.setMoreText(item.getMoreText());
        question.setPage(item.getPage());
        question.setRequired(item.isRequired());
        question.setDisqualify(item.isDisqualify());
        question.setDisclaimer(item.isDisclaimer());
        question.setStyle(item.getStyle());
        question.setFollowUpQuestions(QuestionDtoListMapper.mapTo(item.getFollowUpQuestions()));
        return question;
    }

}
