/*
 * Carries one uploaded vaccine proof: an id, the vaccine company, a numeric type and a list of
 * shot entries that Jackson reads element by element into VaccineProofUploadShotsItemDto.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.List;

/**
 * JSON form of an uploaded vaccine proof.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineProofUploadDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("company")
    private String company;
    /**
     * The list is null when the shots key is absent and empty for []; the setter stores the
     * caller's list itself rather than a copy.
     */
    @JsonProperty("shots")
    private List<VaccineProofUploadShotsItemDto> shots;
    /**
     * A missing type key reads as 0.
     */
    @JsonProperty("type")
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<VaccineProofUploadShotsItemDto> getShots() {
        return shots;
    }

    public void setShots(List<VaccineProofUploadShotsItemDto> shots) {
        this.shots = shots;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
