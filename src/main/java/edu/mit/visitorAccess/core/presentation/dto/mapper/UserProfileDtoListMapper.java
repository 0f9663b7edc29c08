/*
 * Converts lists of user profiles between domain and DTO form, one element at a time through
 * UserProfileDtoMapper, into a new ArrayList in the same order.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.presentation.dto.UserProfileDto;

import java.util.ArrayList;
import java.util.List;

public class UserProfileDtoListMapper {

    public static List<UserProfileDto> mapFrom(List<UserProfile> userProfiles){
        List<UserProfileDto> items = new ArrayList<>();
        // The input is iterated directly, so it must not be null here.
        for(UserProfile item : userProfiles) {
            items.add(UserProfileDtoMapper.map(item));
        }
        return items;
    }

    public static List<UserProfile> mapTo(List<UserProfileDto> userProfileDtos){
        List<UserProfile> items = new ArrayList<>();
        // Unlike mapFrom, a null DTO list yields an empty list instead of failing.
        if(userProfileDtos != null) {
            for (UserProfileDto item : userProfileDtos) {
                items.add(UserProfileDtoMapper.map(item));
            }
        }
        return items;
    }
}
