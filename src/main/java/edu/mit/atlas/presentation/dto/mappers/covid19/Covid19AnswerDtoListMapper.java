/*
 * Converts lists of survey answers in both directions by looping and delegating each element to
 * Covid19SurveyDtoMapper.mapAnswer. The element type selects the overload, and each call returns a
 * new ArrayList in input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19SurveyAnswer;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyAnswerDto;

import java.util.ArrayList;
import java.util.List;

public class Covid19AnswerDtoListMapper {
    public static List<Covid19SurveyAnswer> mapTo(List<Covid19SurveyAnswerDto> answers){
        List<Covid19SurveyAnswer> o = new ArrayList<Covid19SurveyAnswer>();
        for (Covid19SurveyAnswerDto answer : answers) {
            o.add(Covid19SurveyDtoMapper.mapAnswer(answer));
        }
        return o;
    }

    /**
     * Goes from domain to DTO, the opposite of mapTo.
     */
    public static List<Covid19SurveyAnswerDto> mapFrom(List<Covid19SurveyAnswer> answers){
        List<Covid19SurveyAnswerDto> o = new ArrayList<Covid19SurveyAnswerDto>();
        for (Covid19SurveyAnswer answer : answers) {
            o.add(Covid19SurveyDtoMapper.mapAnswer(answer));
        }
        return o;
    }
}
