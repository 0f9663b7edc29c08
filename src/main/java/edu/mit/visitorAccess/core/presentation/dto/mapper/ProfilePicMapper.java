/*
 * Builds a domain profile picture from its DTO by copying the has-picture flag, the status and the
 * URL. The DTO must not be null.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.ProfilePic;
import edu.mit.visitorAccess.core.presentation.dto.ProfilePicDto;

public class ProfilePicMapper {
	public static ProfilePic map (ProfilePicDto dto) {
		ProfilePic profilePic = new ProfilePic();
		profilePic.setHasPicture(dto.isHasPicture());
		profilePic.setStatus(dto.getStatus());
		profilePic.setUrl(dto.getUrl());
		return profilePic;
	}
}
