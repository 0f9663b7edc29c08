/*
 * Carries a device's manufacturer, model and OS version as three strings under device-prefixed
 * JSON keys. Unknown keys are ignored, absent ones are left null, and toString gives a readable
 * dump of all three.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordRequestDto {
    @JsonProperty("deviceModel")
    private String deviceModel;
    @JsonProperty("deviceOSVersion")
    private String deviceOSVersion;
    @JsonProperty("deviceManufacturer")
    private String deviceManufacturer;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    @Override
    public String toString() {
        return "CbordRequestDto{deviceModel='" + deviceModel + "', deviceOSVersion='" + deviceOSVersion + "', deviceManufacturer='" + deviceManufacturer + "'}";
    }
}
