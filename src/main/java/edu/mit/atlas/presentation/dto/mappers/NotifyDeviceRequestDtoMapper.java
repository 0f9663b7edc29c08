/*
 * Copies a device notification registration between NotifyDeviceRequestDto and the domain
 * NotifyDeviceRequest; the two overloads of map are picked by the argument's static type and each
 * copies the same twelve fields.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.api.NotifyDeviceRequest;
import edu.mit.atlas.presentation.dto.NotifyDeviceRequestDto;

public class NotifyDeviceRequestDtoMapper {

    /**
     * Copies the registration token, app id and app version, and the device details such as SDK
     * level, release, manufacturer, display, model, brand, uuid, platform and security patch,
     * field by field with no conversion.
     */
    public static NotifyDeviceRequest map(NotifyDeviceRequestDto dto) {
        NotifyDeviceRequest request = new NotifyDeviceRequest();
        request.setRegistrationToken(dto.getRegistrationToken());
        request.setMitAppId(dto.getMitAppId());
        request.setMitAppVersion(dto.getMitAppVersion());
        request.setSdkInt(dto.getSdkInt());
        request.setRelease(dto.getRelease());
        request.setManufacturer(dto.getManufacturer());
        request.setDisplay(dto.getDisplay());
        request.setModel(dto.getModel());
        request.setBrand(dto.getBrand());
        request.setUuid(dto.getUuid());
        request.setPlatform(dto.getPlatform());
        request.setSecurityPatch(dto.getSecurityPatch());
        return request;
    }

    /**
     * Mirrors the other overload; a field added on one side has to be added to both methods or it
     * is lost in that direction.
     */
    public static NotifyDeviceRequestDto map(NotifyDeviceRequest request) {
        NotifyDeviceRequestDto dto = new NotifyDeviceRequestDto();
        dto.setRegistrationToken(request.getRegistrationToken());
        dto.setMitAppId(request.getMitAppId());
        dto.setMitAppVersion(request.getMitAppVersion());
        dto.setSdkInt(request.getSdkInt());
        dto.setRelease(request.getRelease());
        dto.setManufacturer(request.getManufacturer());
        dto.setDisplay(request.getDisplay());
        dto.setModel(request.getModel());
        dto.setBrand(request.getBrand());
        dto.setUuid(request.getUuid());
        dto.setPlatform(request.getPlatform());
        dto.setSecurityPatch(request.getSecurityPatch());
        return dto;
    }
}
