/*
 * Holds a person's id, krbName and person type read from camelCase JSON keys, with getters,
 * setters and a toString.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccinePersonDto {
    @JsonProperty("mitId")
    private String mitId;

    @JsonProperty("krbName")
    private String krbName;

    /**
     * Free text; no fixed set of values is enforced here.
     */
    @JsonProperty("personType")
    private String personType;

    @Override
    public String toString() {
        // The label printed is VaccinePerson, and personType is printed without quotes, e.g.
        // VaccinePerson{mitId='...', krbName='...', personType=null}.
        return "VaccinePerson{" +
                "mitId='" + mitId + '\'' +
                ", krbName='" + krbName + '\'' +
                ", personType=" + personType +
                '}';
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }
}
