/*
 * Copies five boolean feature flags between Features and FeaturesDto, one static method per
 * direction; a null argument throws NullPointerException.
 */
package edu.mit.authentication.presentation.dto.mappers;

import edu.mit.authentication.domain.common.Features;
import edu.mit.authentication.presentation.dto.FeaturesDto;

public class FeaturesDtoMapper {
   public static FeaturesDto mapFrom(Features features) {
       FeaturesDto dto = new FeaturesDto();
       dto.setCovid19(features.isCovid19());
       dto.setDigitalId(features.isDigitalId());
       // The domain flag covidTravel pairs with travel on the DTO, and the reverse method pairs
       // them the same way, so a new flag must be added to both methods.
       dto.setTravel(features.isCovidTravel());
       dto.setVaccine(features.isVaccine());
       dto.setSpaces(features.isSpaces());
       return dto;
   }

    public static Features mapTo(FeaturesDto dto) {
       Features features = new Features();
       features.setCovid19(dto.isCovid19());
        features.setDigitalId(dto.isDigitalId());
        features.setCovidTravel(dto.isTravel());
        features.setVaccine(dto.isVaccine());
        features.setSpaces(dto.isSpaces());
       return features;
    }
}
