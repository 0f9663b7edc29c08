/*
 * One explanation of a high-risk travel request: a description for one country code, linked back
 * to its parent by the highRiskTravelId string rather than by an object reference.
 */
package edu.mit.atlas.domain.travel;

public class HighRiskTravelExplanation {
    private String highRiskTravelId;
    private String countryCode;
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
