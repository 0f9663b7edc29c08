/*
 * Converts between the domain UserProfile and UserProfileDto by copying the same six fields each
 * way into a new object, so the result shares no object with its source beyond the field values.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.presentation.dto.UserProfileDto;

/**
 * Copies a user profile field by field, both ways.
 */
public class UserProfileDtoMapper {

    /**
     * A null argument throws NullPointerException at the first getter call.
     */
    public static UserProfileDto map(UserProfile item) {
        UserProfileDto dto = new UserProfileDto();
        dto.setFirstName(item.getFirstName());
        dto.setMiddleName(item.getMiddleName());
        dto.setLastName(item.getLastName());
        dto.setDepartment(item.getDepartment());
        dto.setKrbName(item.getKrbName());
        dto.setMitId(item.getMitId());
        return dto;
    }

    /**
     * A round trip gives back the same six values, since both directions copy exactly the same
     * fields.
     */
    public static UserProfile map(UserProfileDto dto) {
        UserProfile item = new UserProfile();
        item.setFirstName(dto.getFirstName());
        item.setMiddleName(dto.getMiddleName());
        item.setLastName(dto.getLastName());
        item.setDepartment(dto.getDepartment());
        item.setKrbName(dto.getKrbName());
        item.setMitId(dto.getMitId());
        return item;
    }
}
