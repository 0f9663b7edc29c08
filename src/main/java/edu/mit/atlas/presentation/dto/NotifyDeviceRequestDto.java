/*
 * Describes this device and app in JSON, keyed in camelCase unlike the snake_case keys of
 * AppConfigDto and EventDto. It carries the same registrationToken and uuid keys as
 * NotificationDeviceRequestDto, plus app version and device build details. Every field has a
 * getter and setter, so an instance can be filled one field at a time and then written by Jackson.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NotifyDeviceRequestDto {
    /**
     * Like every String field here, it stays null until set and is then written as JSON null
     * unless the mapper is set to skip nulls.
     */
    @JsonProperty("registrationToken")
    private String registrationToken;
    @JsonProperty("mitAppId")
    private String mitAppId;
    @JsonProperty("mitAppVersion")
    private String mitAppVersion;
    /**
     * An int, so it is written as 0 when never set, never as null.
     */
    @JsonProperty("sdkInt")
    private int sdkInt;
    @JsonProperty("release")
    private String release;
    @JsonProperty("manufacturer")
    private String manufacturer;
    @JsonProperty("display")
    private String display;
    @JsonProperty("model")
    private String model;
    @JsonProperty("brand")
    private String brand;
    /**
     * Same key name as in NotificationDeviceRequestDto; nothing here generates or checks the
     * value, which stays null until setUuid is called.
     */
    @JsonProperty("uuid")
    private String uuid;
    @JsonProperty("platform")
    private String platform;
    /**
     * Kept as free text; no format is checked.
     */
    @JsonProperty("securityPatch")
    private String securityPatch;

    public String getRegistrationToken() {
        return registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public String getMitAppId() {
        return mitAppId;
    }

    public void setMitAppId(String mitAppId) {
        this.mitAppId = mitAppId;
    }

    public String getMitAppVersion() {
        return mitAppVersion;
    }

    public void setMitAppVersion(String mitAppVersion) {
        this.mitAppVersion = mitAppVersion;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSecurityPatch() {
        return securityPatch;
    }

    public void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }

}
