/*
 * Copies a feature's id and boolean value between Covid19Feature and Covid19FeatureDto, building a
 * new object on each call, and Covid19FeatureDtoListMapper uses these overloads for lists.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.covid19.Covid19Feature;
import edu.mit.authentication.presentation.dto.covid19.Covid19FeatureDto;

public class Covid19FeatureDtoMapper {
    public static Covid19Feature map(Covid19FeatureDto dto){
        return new Covid19Feature(dto.getId(), dto.isValue());
    }

    public static Covid19FeatureDto map(Covid19Feature feature){
        return new Covid19FeatureDto(feature.getId(), feature.isValue());
    }
}
