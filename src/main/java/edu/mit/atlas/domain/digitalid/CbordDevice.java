/*
 * Three device strings held by CbordUpdate, all null until set. osVersion is free text, so no
 * version parsing or comparison happens here.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordDevice {
    private String manufacturer;
    private String model;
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
