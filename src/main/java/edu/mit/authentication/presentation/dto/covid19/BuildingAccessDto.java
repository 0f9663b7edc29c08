/*
 * Holds one building-access record read from JSON, binding the keys mit_id, kerberos, building_key
 * and building_name to four string fields through Jackson, with plain accessors and a multi-line
 * toString.
 */
package edu.mit.authentication.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and a missing key leaves its
 * field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildingAccessDto {

    @JsonProperty("mit_id")
    private String mitId;

    @JsonProperty("kerberos")
    private String kerberos;

    @JsonProperty("building_key")
    private String buildingKey;

    @JsonProperty("building_name")
    private String buildingName;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKerberos() {
        return kerberos;
    }

    public void setKerberos(String kerberos) {
        this.kerberos = kerberos;
    }

    public String getBuildingKey() {
        return buildingKey;
    }

    public void setBuildingKey(String buildingKey) {
        this.buildingKey = buildingKey;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    @Override
    public String toString() {
        // Each field after the first starts on a new line that begins with a comma and a run of
        // spaces; a null field prints as null inside the quotes.
        return "BuildingAccessDto{\n                            mitId='" + mitId + '\'' +
                "\n,                             kerberos='" + kerberos + '\'' +
                "\n,                             buildingKey='" + buildingKey + '\'' +
                "\n,                             buildingName='" + buildingName + '\'' +
                '}';
    }
}
