/*
 * Converts feature version data between the presentation DTOs and the domain objects in both
 * directions, using static overloads chosen by argument type. Each mapVersionInformation copies
 * the scalar fields and converts the release date through DateHelper, calling parse on the way in
 * and format on the way out. It then maps the nested feature-value list element by element through
 * the matching mapFeatureValue overload into a new list.
 */
package edu.mit.atlas.presentation.dto.mappers.feature;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.feature.FeatureValue;
import edu.mit.atlas.domain.feature.VersionInformation;
import edu.mit.atlas.presentation.dto.feature.FeatureValueDto;
import edu.mit.atlas.presentation.dto.feature.VersionInformationDto;

import java.util.stream.Collectors;

public class FeatureDtoMapper {    
    /**
     * Calls stream() on the DTO's feature-value list directly, so a null list throws
     * NullPointerException, while an empty list yields an empty new list.
     */
    public static VersionInformation mapVersionInformation(VersionInformationDto data){
        VersionInformation classSpecific = new VersionInformation();
        
        classSpecific.setReleaseNotes(data.getReleaseNotes());
        classSpecific.setReleaseDate(DateHelper.parse(data.getReleaseDate()));
        classSpecific.setMaintMode(data.isMaintMode());
        classSpecific.setFeatureValue(
            data.getFeatureValue()
                .stream()
                .map(f -> mapFeatureValue(f))
                .collect(Collectors.toList())
        );
        
        return classSpecific;
    }    
       
    public static VersionInformationDto mapVersionInformation(VersionInformation data){
        VersionInformationDto classSpecific = new VersionInformationDto();
        
        classSpecific.setReleaseNotes(data.getReleaseNotes());
        classSpecific.setReleaseDate(DateHelper.format(data.getReleaseDate()));
        classSpecific.setMaintMode(data.isMaintMode());
        classSpecific.setFeatureValue(
            data.getFeatureValue()
                .stream()
                .map(f -> mapFeatureValue(f))
                .collect(Collectors.toList())
        );
        
        return classSpecific;
    }
    
    public static FeatureValue mapFeatureValue(FeatureValueDto data){
        FeatureValue classSpecific = new FeatureValue();
                
        classSpecific.setValue(data.getValue());
        
        return classSpecific;
    }
    
    public static FeatureValueDto mapFeatureValue(FeatureValue data){
        FeatureValueDto classSpecific = new FeatureValueDto();
                
        classSpecific.setValue(data.getValue());
        
        return classSpecific;
    }
}
