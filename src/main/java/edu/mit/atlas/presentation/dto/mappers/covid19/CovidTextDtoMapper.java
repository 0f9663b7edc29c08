/*
 * Converts a COVID text entry between domain and DTO form by passing its id and text to the target
 * type's constructor.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.presentation.dto.covid19.CovidTextsDto;

public class CovidTextDtoMapper {
    public static CovidTextsDto map(CovidTexts covidTexts) {
        return new CovidTextsDto(covidTexts.getId(), covidTexts.getText());
    }

    public static CovidTexts map(CovidTextsDto covidTexts) {
        return new CovidTexts(covidTexts.getId(), covidTexts.getText());
    }
}
