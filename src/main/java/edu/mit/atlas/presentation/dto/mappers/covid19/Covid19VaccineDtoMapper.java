/*
 * Converts vaccine answers and vaccine question requests between domain and DTO form. An answer
 * keeps its id and checked flag. A request keeps its vaccine course GUID, and each of its answers
 * is converted through mapAnswer and appended in order to the new object's answer list.
 * Covid19VaccineAnswerDtoListMapper reuses the mapAnswer overloads for plain lists.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19VaccineAnswer;
import edu.mit.atlas.domain.covid19.Covid19VaccineQuestionRequest;
import edu.mit.atlas.presentation.dto.covid19.Covid19VaccineAnswerDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19VaccineQuestionRequestDto;

public class Covid19VaccineDtoMapper {
    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.Covid19VaccineDtoMapper";

    public static Covid19VaccineAnswer mapAnswer(Covid19VaccineAnswerDto from) {
        Covid19VaccineAnswer result = new Covid19VaccineAnswer();

        result.setId(from.getId());
        result.setChecked(from.isChecked());

        return result;
    }

    public static Covid19VaccineAnswerDto mapAnswer(Covid19VaccineAnswer from) {
        Covid19VaccineAnswerDto result = new Covid19VaccineAnswerDto();

        result.setId(from.getId());
        result.setChecked(from.isChecked());

        return result;
    }

    public static Covid19VaccineQuestionRequestDto mapRequest(Covid19VaccineQuestionRequest from) {
        Covid19VaccineQuestionRequestDto result = new Covid19VaccineQuestionRequestDto();

        result.setVaccineCourseGuid(from.getVaccineCourseGuid());
        // Answers are appended to the list returned by getAnswers on the new DTO, so that list
        // must already exist and accept additions.
        for (Covid19VaccineAnswer answer : from.getAnswers()) {
            result.getAnswers().add(

                    mapAnswer(answer)
            );
        }

        return result;
    }

    public static Covid19VaccineQuestionRequest mapRequest(Covid19VaccineQuestionRequestDto dto) {
        Covid19VaccineQuestionRequest result = new Covid19VaccineQuestionRequest();

        result.setVaccineCourseGuid(dto.getVaccineCourseGuid());
        // The course GUID is copied before the answers. An empty answer list yields a request
        // holding only the GUID.
        for (Covid19VaccineAnswerDto answerDto : dto.getAnswers()) {
            result.getAnswers().add(

                    mapAnswer(answerDto)
            );
        }

        return result;
    }
}
