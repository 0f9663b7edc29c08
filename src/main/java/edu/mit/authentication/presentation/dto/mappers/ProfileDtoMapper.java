/*
 * Converts between Profile and ProfileDto by passing kerbId, first name, last name and display
 * name through each class's constructor, in the same order in both methods.
 */
package edu.mit.authentication.presentation.dto.mappers;

import edu.mit.authentication.domain.Profile;
import edu.mit.authentication.presentation.dto.ProfileDto;

public class ProfileDtoMapper {
   public static ProfileDto mapFrom(Profile profile) {
       return new ProfileDto(profile.getKerbId(), profile.getFirstName(), profile.getLastName(), profile.getDisplayName());
   }

    public static Profile mapTo(ProfileDto dto) {
        return new Profile(dto.getKerbId(), dto.getFirstName(), dto.getLastName(), dto.getDisplayName());
    }
}
