/*
 * Converts a profile between Profile and ProfileDto through their four-argument constructors.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.presentation.dto.ProfileDto;

public class ProfileDtoMapper {

    public static ProfileDto mapFrom(Profile user) {
        // Arguments go in the order kerbId, first name, last name, display name, which has to
        // match the constructor's parameter order.
        return new ProfileDto(user.getKerbId(),
               user.getFirstName(),
               user.getLastName(),
               user.getDisplayName());
    }

    public static Profile mapTo(ProfileDto dto) {
        return new Profile(dto.getKerbId(),
                        dto.getFirstName(),
                        dto.getLastName(),
                        dto.getDisplayName());
    }

}
