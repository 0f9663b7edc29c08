/*
 * Holds one vaccine proof as read from snake_case JSON: a proof guid, an int type, the company as
 * plain text, a krb_name and a list of shots. Jackson builds each list element as a
 * VaccineShotsDto. toString prints the list through the list's own toString.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineProofDto {
    @JsonProperty("proof_guid")
    private String proofGuid;

    /**
     * Integer code under the key type; 0 when the key is absent.
     */
    @JsonProperty("type")
    private int type;

    /**
     * Plain string here, unlike the nested company object in VaccinationDto.
     */
    @JsonProperty("company")
    private String company;

    @JsonProperty("krb_name")
    private String krbName;

    /**
     * Stays null when the key is missing and is an empty list when the payload sends [], so
     * toString prints shots=null or shots=[] respectively.
     */
    @JsonProperty("shots")
    private List<VaccineShotsDto> shots;

    public String getProofGuid() {
        return proofGuid;
    }

    public void setProofGuid(String proofGuid) {
        this.proofGuid = proofGuid;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<VaccineShotsDto> getShots() {
        return shots;
    }

    public void setShots(List<VaccineShotsDto> shots) {
        this.shots = shots;
    }

    @Override
    public String toString() {
        return "VaccineProofDto{" +
                "proofGuid='" + proofGuid + '\'' +
                ", type=" + type +
                ", company='" + company + '\'' +
                ", krbName='" + krbName + '\'' +
                ", shots=" + shots +
                '}';
    }
}
