/*
 * Converts between the CognitoUser domain object and its DTO in both directions by copying six
 * fields one to one, and builds a Profile from a CognitoUser. Each method creates a fresh object
 * and throws NullPointerException when passed null.
 */
package edu.mit.authentication.presentation.dto.mappers;

import edu.mit.authentication.domain.Profile;
import edu.mit.authentication.domain.cognito.CognitoUser;
import edu.mit.authentication.presentation.dto.CognitoUserDto;

public class CognitoUserDtoMapper {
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
     * Only four fields carry over: name becomes the display name, family and given names become
     * last and first names, and email is stored as kerbId; sub and username are dropped.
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
