/*
 * Copies the two create permissions, access and event, between DTO and domain form, with one
 * overload per direction. Each overload builds a fresh object, reads both flags from its source,
 * and throws on a null source.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.Permission;
import edu.mit.visitorAccess.core.presentation.dto.PermissionDto;

public class PermissionMapper {
	public static Permission map(PermissionDto dto) {
		Permission permission = new Permission();
		permission.setCanCreateAccess(dto.isCanCreateAccess());
		permission.setCanCreateEvent(dto.isCanCreateEvent());
		return permission;
	}

	public static PermissionDto map(Permission permission) {
		PermissionDto permissionDto = new PermissionDto();
		permissionDto.setCanCreateAccess(permission.isCanCreateAccess());
		permissionDto.setCanCreateEvent(permission.isCanCreateEvent());
		return permissionDto;
	}
}
