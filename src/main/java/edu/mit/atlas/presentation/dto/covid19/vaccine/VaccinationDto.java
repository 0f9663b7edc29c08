/*
 * Represents one recorded vaccination as camelCase JSON: who received it, which shot in the
 * series, the maker and vaccine type, the date, the lot and the source. The maker and type are
 * nested objects, and Jackson builds them from their own objects in the payload, so one read fills
 * the whole tree. toString folds in the nested objects' own toString output.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys at this level are ignored. The nested company object applies the same rule through
 * its own annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccinationDto {
    @JsonProperty("mitId")
    private String mitId;

    @JsonProperty("active")
    private boolean active;

    @JsonProperty("guid")
    private String guid;

    @JsonProperty("status")
    private String status;

    /**
     * Starts at 0 when the key is absent, which cannot be told apart from an explicit shot number
     * 0.
     */
    @JsonProperty("shotNumber")
    private int shotNumber;

    /**
     * Filled from a nested JSON object; stays null if the key is missing or null.
     */
    @JsonProperty("company")
    private VaccinationCompanyDto company;

    @JsonProperty("type")
    private VaccineTypeDto type;

    /**
     * Date text kept as received, not parsed.
     */
    @JsonProperty("administeredOn")
    private String administeredOn;

    @JsonProperty("lotNumber")
    private String lotNumber;

    /**
     * Primitive flag, false when absent.
     */
    @JsonProperty("mitAdministered")
    private boolean mitAdministered;

    @JsonProperty("source")
    private String source;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public VaccinationCompanyDto getCompany() {
        return company;
    }

    public void setCompany(VaccinationCompanyDto company) {
        this.company = company;
    }

    public VaccineTypeDto getType() {
        return type;
    }

    public void setType(VaccineTypeDto type) {
        this.type = type;
    }

    public String getAdministeredOn() {
        return administeredOn;
    }

    public void setAdministeredOn(String administeredOn) {
        this.administeredOn = administeredOn;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public boolean isMitAdministered() {
        return mitAdministered;
    }

    public void setMitAdministered(boolean mitAdministered) {
        this.mitAdministered = mitAdministered;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, e.g. company appears as
        // VaccinationCompanyDto{id='...', ...}. A null nested object prints as null.
        return "VaccinationDto{" +
                "mitId='" + mitId + '\'' +
                ", active=" + active +
                ", guid='" + guid + '\'' +
                ", status='" + status + '\'' +
                ", shotNumber=" + shotNumber +
                ", company=" + company +
                ", type=" + type +
                ", administeredOn='" + administeredOn + '\'' +
                ", lotNumber='" + lotNumber + '\'' +
                ", mitAdministered=" + mitAdministered +
                ", source='" + source + '\'' +
                '}';
    }
}
