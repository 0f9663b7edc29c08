/*
 * Converts the set of eight feature flags between the domain Features object and FeaturesDto, one
 * flag per setter call, so the two directions mirror each other.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.presentation.dto.FeaturesDto;

public class FeaturesDtoMapper {

    /**
     * Reads each flag through its is-getter and copies it into a fresh DTO; nothing is defaulted
     * or combined.
     */
    public static FeaturesDto mapFrom(Features features) {
        FeaturesDto dto = new FeaturesDto();
        dto.setCovid19(features.isCovid19());
        dto.setDigitalId(features.isDigitalId());
        dto.setTravel(features.isCovidTravel());
        // The DTO's travel flag carries the domain's covidTravel flag. The other seven flags keep
        // the same name on both sides.
        dto.setVaccine(features.isVaccine());
        dto.setSpaces(features.isSpaces());
        dto.setOnboarding(features.isOnboarding());
        dto.setKiosk(features.isKiosk());
        dto.setVisitors(features.isVisitors());
        return dto;
    }

    public static Features mapTo(FeaturesDto featuresDto) {
        Features features = new Features();
        features.setCovid19(featuresDto.isCovid19());
        features.setDigitalId(featuresDto.isDigitalId());
        // Reverses the travel to covidTravel pairing used in mapFrom, so every flag lands back on
        // the field it came from.
        features.setCovidTravel(featuresDto.isTravel());
        features.setVaccine(featuresDto.isVaccine());
        features.setSpaces(featuresDto.isSpaces());
        features.setOnboarding(featuresDto.isOnboarding());
        features.setKiosk(featuresDto.isKiosk());
        features.setVisitors(featuresDto.isVisitors());
        return features;
    }
}
