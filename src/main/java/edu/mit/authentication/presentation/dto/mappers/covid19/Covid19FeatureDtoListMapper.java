/*
 * Converts whole lists of feature flags between domain and DTO form, streaming each element in
 * order through the matching Covid19FeatureDtoMapper.map overload.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.covid19.Covid19Feature;
import edu.mit.authentication.presentation.dto.covid19.Covid19FeatureDto;

import java.util.List;
import java.util.stream.Collectors;

public class Covid19FeatureDtoListMapper {
    /**
     * mapTo produces domain objects and mapFrom produces DTOs, and an empty input gives an empty
     * list.
     */
    public static List<Covid19Feature> mapTo(List<Covid19FeatureDto> list){
        return list.stream().map(Covid19FeatureDtoMapper::map).collect(Collectors.toList());
    }

    public static List<Covid19FeatureDto> mapFrom(List<Covid19Feature> list) {
        return list.stream().map(Covid19FeatureDtoMapper::map).collect(Collectors.toList());
    }
}
