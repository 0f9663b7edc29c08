/*
 * Carries a push registration token and a uuid, the argument type of
 * AltasCommonAPI.deviceNotificationRegister.
 */
package edu.mit.atlas.domain.api;

public class NotificationDeviceRequest {
    private String registrationToken;
    private String uuid;

    public String getRegistrationToken() {
        return registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
