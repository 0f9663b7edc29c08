/*
 * Carries only registrationToken and uuid, the same two keys NotifyDeviceRequestDto carries
 * alongside its device and app details.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a push-notification registration of this device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationDeviceRequestDto {
    @JsonProperty("registrationToken")
    private String registrationToken;
    /**
     * Stays null until setUuid is called; nothing here creates or checks the value.
     */
    @JsonProperty("uuid")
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
