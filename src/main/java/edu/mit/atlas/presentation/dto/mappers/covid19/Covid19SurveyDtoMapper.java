/*
 * Converts survey answers and whole survey requests between domain and DTO form. Each answer keeps
 * its id and checked flag. A request is converted by mapping every answer in order with the
 * matching mapAnswer overload and appending it to the answer list of a newly built request.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyAnswerDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyRequestDto;

public class Covid19SurveyDtoMapper {
    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.Covid19SurveyDtoMapper";

    public static Covid19SurveyAnswer mapAnswer(Covid19SurveyAnswerDto answer) {
        Covid19SurveyAnswer result = new Covid19SurveyAnswer();

        result.setId(answer.getId());
        result.setChecked(answer.isChecked());

        return result;
    }

    public static Covid19SurveyAnswerDto mapAnswer(Covid19SurveyAnswer from) {
        Covid19SurveyAnswerDto result = new Covid19SurveyAnswerDto();

        result.setId(from.getId());
        result.setChecked(from.isChecked());

        return result;
    }

    public static Covid19SurveyRequestDto mapRequest(Covid19SurveyRequest from) {
        Covid19SurveyRequestDto result = new Covid19SurveyRequestDto();

        // Answers are added to whatever getAnswers returns rather than set, so a new
        // Covid19SurveyRequestDto must already hold a modifiable answer list.
        for (Covid19SurveyAnswer answer : from.getAnswers()) {
            result.getAnswers().add(

                    mapAnswer(answer)
            );
        }

        return result;
    }

    public static Covid19SurveyRequest mapRequest(Covid19SurveyRequestDto dto) {
        Covid19SurveyRequest result = new Covid19SurveyRequest();

        // The same pattern runs in reverse: the new Covid19SurveyRequest must expose an appendable
        // list. An empty DTO answer list yields a request with no answers.
        for (Covid19SurveyAnswerDto answerDto : dto.getAnswers()) {
            result.getAnswers().add(

                    mapAnswer(answerDto)
            );
        }

        return result;
    }
}
