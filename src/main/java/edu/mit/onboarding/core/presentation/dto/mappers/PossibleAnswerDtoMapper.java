/*
 * Converts possible answers between the domain form and the DTO form by copying each answer's text
 * and action. List conversion keeps the order and builds a new list each time.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.presentation.dto.tasks.PossibleAnswerDto;

import java.util.ArrayList;
import java.util.List;

public class PossibleAnswerDtoMapper {

    /**
     * The argument must not be null. TaskDtoMapper checks the list before calling this, but
     * TaskTrackDtoMapper passes a track's answer without a check.
     */
    public static PossibleAnswerDto map(PossibleAnswer possibleAnswer) {
        PossibleAnswerDto possibleAnswerDto = new PossibleAnswerDto();
        possibleAnswerDto.setText(possibleAnswer.getText());
        possibleAnswerDto.setAction(possibleAnswer.getAction());
        return possibleAnswerDto;
    }

    public static PossibleAnswer map(PossibleAnswerDto possibleAnswerDto) {
        PossibleAnswer possibleAnswer = new PossibleAnswer();
        possibleAnswer.setText(possibleAnswerDto.getText());
        possibleAnswer.setAction(possibleAnswerDto.getAction());
        return possibleAnswer;
    }

    public static List<PossibleAnswer> mapTo(List<PossibleAnswerDto> possibleAnswerDtos) {
        List<PossibleAnswer> possibleAnswers = new ArrayList<>();
        // A null list throws NullPointerException. TaskDtoMapper only calls this method after it
        // has checked the list.
        for (PossibleAnswerDto dto : possibleAnswerDtos) {
            possibleAnswers.add(map(dto));
        }
        return possibleAnswers;
    }

    public static List<PossibleAnswerDto> mapFrom(List<PossibleAnswer> possibleAnswers) {
        List<PossibleAnswerDto> possibleAnswerDtos = new ArrayList<>();
        // The order is kept, so the position of each answer matches its position in the source
        // list.
        for (PossibleAnswer answer : possibleAnswers) {
            possibleAnswerDtos.add(map(answer));
        }
        return possibleAnswerDtos;
    }
}
