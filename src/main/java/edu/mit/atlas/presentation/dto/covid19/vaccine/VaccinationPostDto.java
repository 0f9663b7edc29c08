/*
 * Carries the body for submitting a vaccination: a type id, a shot number, a company guid and an
 * administration date. The constructor gives both strings a starting value, so a body that omits
 * them still yields non-null getters.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccinationPostDto {

    /**
     * Primitive int, so an absent typeId reads as 0; shotNumber behaves the same way.
     */
    @JsonProperty("typeId")
    private int typeId;

    @JsonProperty("shotNumber")
    private int shotNumber;

    @JsonProperty("companyGuid")
    private String companyGuid;

    @JsonProperty("administeredOn")
    private String administeredOn;

    /**
     * Jackson calls this no-arg constructor before applying keys, so companyGuid and
     * administeredOn stay empty strings unless the payload supplies them. An explicit JSON null
     * still overwrites them with null.
     */
    public VaccinationPostDto() {
        companyGuid = "";
        administeredOn = "";
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public String getCompanyGuid() {
        return companyGuid;
    }

    public void setCompanyGuid(String companyGuid) {
        this.companyGuid = companyGuid;
    }

    public String getAdministeredOn() {
        return administeredOn;
    }

    public void setAdministeredOn(String administeredOn) {
        this.administeredOn = administeredOn;
    }

    @Override
    public String toString() {
        return "VaccinationPostDto{" +
                "typeId=" + typeId +
                ", shotNumber=" + shotNumber +
                ", companyGuid='" + companyGuid + '\'' +
                ", administeredOn='" + administeredOn + '\'' +
                '}';
    }
}
