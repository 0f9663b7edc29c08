/*
 * Converts a feature flag between its DTO and domain forms in both directions by passing the ID
 * and the boolean value to the other side's constructor.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.presentation.dto.covid19.Covid19FeatureDto;

public class Covid19FeatureDtoMapper {
    public static Covid19Feature map(Covid19FeatureDto feature){
        return new Covid19Feature(
                feature.getId(),
                feature.isValue());
    }

    public static Covid19FeatureDto map(Covid19Feature feature){
        return new Covid19FeatureDto(
                feature.getId(),
                feature.isValue());
    }

}
