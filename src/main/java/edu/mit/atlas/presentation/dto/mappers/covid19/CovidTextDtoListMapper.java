/*
 * Converts lists of COVID text entries in both directions. Each element is mapped with the
 * matching CovidTextDtoMapper.map overload into a new ArrayList that keeps input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.presentation.dto.covid19.CovidTextsDto;

import java.util.ArrayList;
import java.util.List;

public class CovidTextDtoListMapper {

    public static List<CovidTextsDto> mapFrom(List<CovidTexts> from) {
        List<CovidTextsDto> result = new ArrayList<>();

        for (CovidTexts t : from) {
            result.add(CovidTextDtoMapper.map(t));
        }

        return result;
    }

    /**
     * The input list must be non-null. An empty list gives an empty result.
     */
    public static List<CovidTexts> mapTo(List<CovidTextsDto> from) {
        List<CovidTexts> result = new ArrayList<>();

        for (CovidTextsDto t : from) {
            result.add(CovidTextDtoMapper.map(t));
        }

        return result;
    }
}
