/*
 * Converts the user details for unobserved testing (date of birth, two address lines, city, state
 * and postal code) between domain and DTO forms in both directions. Both overloads of map copy the
 * same six fields without parsing or checks, and each builds a new object, so a field added to one
 * class has to be added to both methods to survive a round trip.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19UnobservedUserInfo;
import edu.mit.atlas.presentation.dto.covid19.Covid19UnobservedUserInfoDto;

public class UnobservedUserInfoDtoMapper {

    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.UnobservedUserInfoDtoMapper";

    public static Covid19UnobservedUserInfoDto map(Covid19UnobservedUserInfo covid19UnobservedUserInfo) {

        Covid19UnobservedUserInfoDto userInfoDto = new Covid19UnobservedUserInfoDto();

        userInfoDto.setDob(covid19UnobservedUserInfo.getDob());
        userInfoDto.setAddress1(covid19UnobservedUserInfo.getAddress1());
        userInfoDto.setAddress2(covid19UnobservedUserInfo.getAddress2());
        userInfoDto.setCity(covid19UnobservedUserInfo.getCity());
        userInfoDto.setState(covid19UnobservedUserInfo.getState());
        userInfoDto.setPostal_code(covid19UnobservedUserInfo.getPostal_code());

        return userInfoDto;
    }

    /**
     * The dob value passes through as the DTO holds it, with no date parsing, unlike the date
     * fields in the other mappers of this package.
     */
    public static Covid19UnobservedUserInfo map(Covid19UnobservedUserInfoDto userInfoDto) {

        Covid19UnobservedUserInfo userInfo;

        userInfo = new Covid19UnobservedUserInfo();

        userInfo.setDob(userInfoDto.getDob());
        userInfo.setAddress1(userInfoDto.getAddress1());
        userInfo.setAddress2(userInfoDto.getAddress2());
        userInfo.setCity(userInfoDto.getCity());
        userInfo.setState(userInfoDto.getState());
        userInfo.setPostal_code(userInfoDto.getPostal_code());

        return userInfo;
    }

}
