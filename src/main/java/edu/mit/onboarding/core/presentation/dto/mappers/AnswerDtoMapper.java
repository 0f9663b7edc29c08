/*
 * Copies an answer's result and action between the domain form and the DTO form, and converts
 * lists of them in the same order.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tasks.Answer;
import edu.mit.onboarding.core.presentation.dto.tasks.AnswerDto;

import java.util.ArrayList;
import java.util.List;

public class AnswerDtoMapper {

    public static AnswerDto map(Answer answer) {
        AnswerDto answerDto = new AnswerDto();
        answerDto.setResult(answer.getResult());
        answerDto.setAction(answer.getAction());
        return answerDto;
    }

    public static Answer map(AnswerDto answerDto) {
        Answer answer = new Answer();
        answer.setResult(answerDto.getResult());
        answer.setAction(answerDto.getAction());
        return answer;
    }

    public static List<Answer> mapTo(List<AnswerDto> answerDtos) {
        List<Answer> answers = new ArrayList<>();
        // A null DTO list gives an empty list rather than null, so a sync with no answers still
        // gets a list.
        if (answerDtos != null) {
            for (AnswerDto answer : answerDtos) {
                answers.add(map(answer));
            }
        }
        return answers;
    }

    public static List<AnswerDto> mapFrom(List<Answer> answers) {
        List<AnswerDto> answerDtos = new ArrayList<>();
        // Unlike mapTo, this method does not check for null, so a null list throws
        // NullPointerException.
        for (Answer answer: answers) {
            answerDtos.add(map(answer));
        }
        return answerDtos;
    }
}
