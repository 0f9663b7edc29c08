/*
 * Copies a text entry's id and text between CovidTexts and CovidTextsDto, creating a new object
 * each time, and CovidTextDtoListMapper uses both overloads.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.covid19.CovidTexts;
import edu.mit.authentication.presentation.dto.covid19.CovidTextsDto;

public class CovidTextDtoMapper {
    public static CovidTextsDto map(CovidTexts text){
        return new CovidTextsDto(text.getId(), text.getText());
    }

    public static CovidTexts map(CovidTextsDto dto){
        return new CovidTexts(dto.getId(), dto.getText());
    }
}
