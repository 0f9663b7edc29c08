package edu.mit.authentication.presentation.dto.mappers;

import edu.mit.authentication.domain.Profile;
import edu.mit.authentication.presentation.dto.ProfileDto;

public class ProfileDtoMapper {
   public static ProfileDto mapFrom(Profile profile) {
       // Arguments follow the order kerbId, first, last, display name. All are Strings, so a swap
       // would still compile.
       ProfileDto dto = new ProfileDto(profile.getKerbId(), profile.getFirstName(), profile.getLastName(), profile.getDisplayName());
       return dto;
   }

    public static Profile mapTo(ProfileDto dto) {
        Profile profile = new Profile(dto.getKerbId(), dto.getFirstName(), dto.getLastName(), dto.getDisplayName());
        return profile;
    }
}
