/*
 * Converts lists of vaccine questions in both directions by passing each element to
 * VaccineQuestionDtoMapper. That class calls back here for follow-up questions, so the two classes
 * walk a question tree together. Each method returns a new ArrayList in input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.VaccineQuestion;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineQuestionDto;

import java.util.ArrayList;
import java.util.List;

public class VaccineQuestionDtoListMapper {

    /**
     * The list is not checked for null, so a null list throws. Every domain question passed in,
     * including nested follow-ups, must therefore have a non-null follow-up list.
     */
    public static List<VaccineQuestionDto> mapFrom(List<VaccineQuestion> questions) {
        List<VaccineQuestionDto> dtos = new ArrayList<>();

        for (VaccineQuestion question : questions) {
            dtos.add(VaccineQuestionDtoMapper.map(question));
        }
        return dtos;
    }

    public static List<VaccineQuestion> mapTo(List<VaccineQuestionDto> dtos) {
        List<VaccineQuestion> questions = new ArrayList<>();
        // A null DTO list gives an empty list, so incoming DTOs may omit their follow-ups.
        if (dtos != null) {
            for (VaccineQuestionDto dto : dtos) {
                questions.add(VaccineQuestionDtoMapper.map(dto));
            }
        }
        return questions;
    }
}
