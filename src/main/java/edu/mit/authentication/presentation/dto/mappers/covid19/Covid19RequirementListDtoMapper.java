/*
 * Converts requirement lists in both directions by looping over the input and delegating each item
 * to Covid19RequirementDtoMapper.map, collecting the results in order into a new ArrayList.
 * Covid19StatusDtoMapper uses these methods for a status's nested requirements.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.covid19.Covid19Requirement;
import edu.mit.authentication.presentation.dto.covid19.Covid19RequirementDto;

import java.util.ArrayList;
import java.util.List;

public class Covid19RequirementListDtoMapper {

    public static List<Covid19RequirementDto> mapFrom(List<Covid19Requirement> list){
        List<Covid19RequirementDto> result = new ArrayList<>();
        // An empty input gives an empty list, and a null input throws NullPointerException in the
        // loop.
        for(Covid19Requirement item : list){
            result.add(Covid19RequirementDtoMapper.map(item));
        }

        return result;
    }

    public static List<Covid19Requirement> mapTo(List<Covid19RequirementDto> list){
        List<Covid19Requirement> result = new ArrayList<>();
        for(Covid19RequirementDto item : list){
            result.add(Covid19RequirementDtoMapper.map(item));
        }

        return result;
    }
}
