/*
 * Converts lists of feature flags in both directions by streaming each element through
 * Covid19FeatureDtoMapper.map. The element type selects the overload, and the collected list keeps
 * input order.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.presentation.dto.covid19.Covid19FeatureDto;

import java.util.List;
import java.util.stream.Collectors;

public class Covid19FeatureDtoListMapper {
    public static List<Covid19Feature> mapTo(List<Covid19FeatureDto> features){
        return features
                .stream()
                .map(f -> Covid19FeatureDtoMapper.map(f))
                .collect(Collectors.toList());
    }

    /**
     * Goes from domain to DTO, the reverse of mapTo.
     */
    public static List<Covid19FeatureDto> mapFrom(List<Covid19Feature> features){
        return features
                .stream()
                .map(f -> Covid19FeatureDtoMapper.map(f))
                .collect(Collectors.toList());
    }
}
