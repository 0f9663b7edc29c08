/*
 * Converts lists of vaccine answers in both directions. Each element is passed to the matching
 * Covid19VaccineDtoMapper.mapAnswer overload, and the results are collected into a new ArrayList
 * in input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19VaccineAnswer;
import edu.mit.atlas.presentation.dto.covid19.Covid19VaccineAnswerDto;

import java.util.ArrayList;
import java.util.List;

public class Covid19VaccineAnswerDtoListMapper {

    /**
     * Needs a non-null list. mapTo goes from DTO to domain, and mapFrom goes from domain to DTO.
     */
    public static List<Covid19VaccineAnswer> mapTo(List<Covid19VaccineAnswerDto> list) {
        List<Covid19VaccineAnswer> result = new ArrayList<>();

        for (Covid19VaccineAnswerDto dto : list) {
            result.add(Covid19VaccineDtoMapper.mapAnswer(dto));
        }

        return result;
    }

    public static List<Covid19VaccineAnswerDto> mapFrom(List<Covid19VaccineAnswer> list) {
        List<Covid19VaccineAnswerDto> result = new ArrayList<>();

        for (Covid19VaccineAnswer answer : list) {
            result.add(Covid19VaccineDtoMapper.mapAnswer(answer));
        }

        return result;
    }
}
