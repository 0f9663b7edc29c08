/*
 * Converts release notes and the release date between VersionInformationDto and the domain
 * VersionInformation, with DateHelper turning the DTO's date value into the domain date and back.
 */
package edu.mit.authentication.presentation.dto.mappers.feature;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.authentication.domain.feature.VersionInformation;
import edu.mit.authentication.presentation.dto.feature.VersionInformationDto;

public class FeatureDtoMapper {

    public static VersionInformation mapVersionInformation(VersionInformationDto versionInformationDto){
        return new VersionInformation(versionInformationDto.getReleaseNotes(), DateHelper.parse
                (versionInformationDto.getReleaseDate()));
    }

    /**
     * The reverse conversion passes the release notes through unchanged; only the date goes
     * through DateHelper.format.
     */
    public static VersionInformationDto mapVersionInformation(VersionInformation versionInformation) {
        return new VersionInformationDto(versionInformation.getReleaseNotes(), DateHelper.format
                (versionInformation.getReleaseDate()));
    }

    public FeatureDtoMapper() {
    }

}
