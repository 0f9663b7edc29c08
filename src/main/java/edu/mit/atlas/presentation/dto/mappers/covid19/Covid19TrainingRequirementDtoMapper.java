/*
 * Converts training requirements between DTO and domain form by copying the completed flag, id,
 * label and link. mapFrom turns a DTO list into a new domain list in the same order. Only the
 * DTO-to-domain direction has a list form.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19TrainingRequirement;
import edu.mit.atlas.presentation.dto.covid19.Covid19TrainingRequirementDto;

import java.util.ArrayList;
import java.util.List;

public class Covid19TrainingRequirementDtoMapper {
    public static Covid19TrainingRequirement map(Covid19TrainingRequirementDto dto) {
        Covid19TrainingRequirement result = new Covid19TrainingRequirement();

        result.setCompleted(dto.isCompleted());
        result.setId(dto.getId());
        result.setLabel(dto.getLabel());
        result.setLink(dto.getLink());

        return result;
    }

    public static Covid19TrainingRequirementDto map(Covid19TrainingRequirement from) {
        Covid19TrainingRequirementDto result = new Covid19TrainingRequirementDto();

        result.setCompleted(from.isCompleted());
        result.setId(from.getId());
        result.setLabel(from.getLabel());
        result.setLink(from.getLink());

        return result;
    }

    /**
     * Each element goes through map(Covid19TrainingRequirementDto). The list must be non-null, and
     * an empty list yields an empty result.
     */
    public static List<Covid19TrainingRequirement> mapFrom(List<Covid19TrainingRequirementDto> list) {
        List<Covid19TrainingRequirement> result = new ArrayList<>();

        for (Covid19TrainingRequirementDto item : list) {
            result.add(map(item));
        }

        return result;
    }
}
