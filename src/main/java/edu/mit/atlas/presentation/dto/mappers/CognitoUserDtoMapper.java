/*
 * Copies user attributes between CognitoUser and CognitoUserDto in either direction, with the
 * mapFrom overload picked by argument type, and derives a Profile from a CognitoUser.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.cognito.CognitoUser;
import edu.mit.atlas.presentation.dto.CognitoUserDto;

public class CognitoUserDtoMapper {

    /**
     * Copies six attributes unchanged: email, family and given name, sub, username and name.
     */
    public static CognitoUserDto mapFrom(CognitoUser user) {
        CognitoUserDto dto = new CognitoUserDto();

        dto.setEmail(user.getEmail());
        dto.setFamilyName(user.getFamilyName());
        dto.setGivenName(user.getGivenName());
        dto.setSub(user.getSub());
        dto.setUsername(user.getUsername());
        dto.setName(user.getName());

        return dto;
    }

    public static CognitoUser mapFrom(CognitoUserDto dto) {
        CognitoUser user = new CognitoUser();
        user.setEmail(dto.getEmail());
        user.setFamilyName(dto.getFamilyName());
        user.setGivenName(dto.getGivenName());
        user.setSub(dto.getSub());
        user.setUsername(dto.getUsername());
        user.setName(dto.getName());
        return user;
    }

    /**
     * Only four fields reach the Profile: name becomes displayName, familyName becomes lastName,
     * givenName becomes firstName, and the email is stored as kerbId; sub and username are not
     * carried over.
     */
    public static Profile mapTo(CognitoUser user) {
        Profile profile = new Profile();
        profile.setDisplayName(user.getName());
        profile.setLastName(user.getFamilyName());
        profile.setFirstName(user.getGivenName());
        profile.setKerbId(user.getEmail());
        return profile;
    }

}
