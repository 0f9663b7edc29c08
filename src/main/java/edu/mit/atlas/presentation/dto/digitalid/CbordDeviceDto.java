/*
 * Holds a device's manufacturer, model and OS version as three strings that Jackson binds to the
 * JSON keys manufacturer, model and osVersion. Unknown keys are skipped rather than failing the
 * read, and any key that is left out stays null.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordDeviceDto {
    @JsonProperty("manufacturer")
    private String manufacturer;
    @JsonProperty("model")
    private String model;
    @JsonProperty("osVersion")
    private String osVersion;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

}
