/*
 * Declares the device registration and push-notification calls, each returning a response object;
 * the patch call may throw UnsupportedEncodingException.
 */
package edu.mit.atlas.domain.api;

import java.io.UnsupportedEncodingException;

public interface AltasCommonAPI {
    DeviceResponse deviceRegister(NotifyDeviceRequest dto);
    ApiResponseBase deviceNotificationPatch(NotificationPatchRequest dto) throws UnsupportedEncodingException;
    ApiResponseBase deviceNotificationRegister(NotificationDeviceRequest dto);
}
