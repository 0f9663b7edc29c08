/*
 * Converts lists of text entries in both directions by looping over the input and passing each
 * item to the matching CovidTextDtoMapper.map overload, collecting the results in order into a new
 * ArrayList.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.covid19.CovidTexts;
import edu.mit.authentication.presentation.dto.covid19.CovidTextsDto;

import java.util.ArrayList;
import java.util.List;

public class CovidTextDtoListMapper {

    public static List<CovidTextsDto> mapFrom(List<CovidTexts> list){
        List<CovidTextsDto> result = new ArrayList<>();
        // An empty input gives an empty list, and a null input throws NullPointerException at the
        // loop.
        for(CovidTexts item : list){
            result.add(CovidTextDtoMapper.map(item));
        }

        return result;
    }

    public static List<CovidTexts> mapTo(List<CovidTextsDto> list){
        List<CovidTexts> result = new ArrayList<>();
        for(CovidTextsDto item : list){
            result.add(CovidTextDtoMapper.map(item));
        }

        return result;
    }
}
