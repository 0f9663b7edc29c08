/*
 * Carries a check-in request body whose single field is a list of strings under the JSON key
 * housing_person_guid_or_mit_id; Jackson fills it through the setter and ignores any other keys.
 */
package edu.mit.atlas.presentation.dto.housing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CheckinDto {

    /**
     * Stays null when the key is absent from the incoming JSON.
     */
    @JsonProperty("housing_person_guid_or_mit_id")
    private List<String> housingPersonGuidOrMitId;

    public List<String> getHousingPersonGuidOrMitId() {
        return housingPersonGuidOrMitId;
    }

    public void setHousingPersonGuidOrMitId(List<String> housingPersonGuidOrMitId) {
        this.housingPersonGuidOrMitId = housingPersonGuidOrMitId;
    }

    @Override
    public String toString() {
        return "CheckinDto{" +
                "housingPersonGuidOrMitId=" + housingPersonGuidOrMitId +
                '}';
    }
}
