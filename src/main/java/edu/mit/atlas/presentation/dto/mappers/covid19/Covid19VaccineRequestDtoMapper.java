/*
 * Converts survey answers and survey requests between domain and DTO form, with the same field
 * copies as Covid19SurveyDtoMapper. Each answer keeps its id and checked flag, and each request's
 * answers are mapped in order into the new object's answer list. Despite the class name, it works
 * only on the survey types, not the vaccine question types.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyAnswerDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyRequestDto;

public class Covid19VaccineRequestDtoMapper {
    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.Covid19VaccineRequestDtoMapper";

    public static Covid19SurveyAnswer mapAnswer(Covid19SurveyAnswerDto dto) {
        Covid19SurveyAnswer result = new Covid19SurveyAnswer();

        result.setId(dto.getId());
        result.setChecked(dto.isChecked());

        return result;
    }

    public static Covid19SurveyAnswerDto mapAnswer(Covid19SurveyAnswer answer) {
        Covid19SurveyAnswerDto result = new Covid19SurveyAnswerDto();

        result.setId(answer.getId());
        result.setChecked(answer.isChecked());

        return result;
    }

    public static Covid19SurveyRequestDto mapRequest(Covid19SurveyRequest from) {
        Covid19SurveyRequestDto result = new Covid19SurveyRequestDto();

        // The new DTO's getAnswers must return an existing, modifiable list, because answers are
        // added to it directly.
        for (Covid19SurveyAnswer answer : from.getAnswers()) {
            result.getAnswers().add(
                    mapAnswer(answer)
            );
        }

        return result;
    }

    public static Covid19SurveyRequest mapRequest(Covid19SurveyRequestDto dto) {
        Covid19SurveyRequest result = new Covid19SurveyRequest();

        // An empty answer list in the DTO gives a request with no answers.
        for (Covid19SurveyAnswerDto answerDto : dto.getAnswers()) {
            result.getAnswers().add(
                    mapAnswer(answerDto)
            );
        }

        return result;
    }
}
