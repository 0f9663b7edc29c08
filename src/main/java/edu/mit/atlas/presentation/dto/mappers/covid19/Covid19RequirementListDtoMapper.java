/*
 * Converts lists of COVID-19 requirements between domain and DTO form, in both directions. Each
 * element goes to the matching Covid19RequirementDtoMapper.map overload, and the results are
 * collected into a new ArrayList in input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.presentation.dto.covid19.Covid19RequirementDto;

import java.util.ArrayList;
import java.util.List;

public class Covid19RequirementListDtoMapper {
    /**
     * The input list must be non-null. An empty list yields an empty new list.
     */
    public static List<Covid19RequirementDto> mapFrom(List<Covid19Requirement> list) {
        List<Covid19RequirementDto> result = new ArrayList<>();
        for (Covid19Requirement requirement : list) {
            result.add(Covid19RequirementDtoMapper.map(requirement));
        }
        return result;
    }

    public static List<Covid19Requirement> mapTo(List<Covid19RequirementDto> list) {
        List<Covid19Requirement> result = new ArrayList<>();
        for (Covid19RequirementDto requirementDto : list) {
            result.add(Covid19RequirementDtoMapper.map(requirementDto));
        }
        return result;
    }
}
