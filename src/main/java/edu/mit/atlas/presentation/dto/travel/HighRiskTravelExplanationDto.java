/*
 * Ties a country code and a description to a high-risk travel request, read from JSON with unknown
 * keys ignored.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HighRiskTravelExplanationDto {
    /**
     * Filled only from this item's own highRiskTravelId key. Jackson does not copy the parent
     * HighRiskTravelDto id into it, so the field is null when an item omits the key.
     */
    @JsonProperty("highRiskTravelId")
    private String highRiskTravelId;
    @JsonProperty("countryCode")
    private String countryCode;
    @JsonProperty("description")
    private String description;

    public String getHighRiskTravelId() {
        return highRiskTravelId;
    }

    public void setHighRiskTravelId(String highRiskTravelId) {
        this.highRiskTravelId = highRiskTravelId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
