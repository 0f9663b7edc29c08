/*
 * Bean pairing a registration token with a uuid. Its getter and setter pairs let Jackson read and
 * write both fields by those names.
 */
package edu.mit.authentication.domain.api;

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
