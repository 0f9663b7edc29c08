/*
 * Jackson maps a JSON object of five boolean switches onto this holder and ignores unknown keys. A
 * key that is absent leaves its field false, because primitive booleans default to false, so a
 * missing switch reads as off.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturesDto {
    @JsonProperty("vaccine")
    private boolean vaccine;

    @JsonProperty("spaces")
    private boolean spaces;

    @JsonProperty("travel")
    private boolean travel;

    @JsonProperty("covid19")
    private boolean covid19;

    /**
     * The JSON key digital_id maps to the field digitalId.
     */
    @JsonProperty("digital_id")
    private boolean digitalId;

    public boolean isSpaces() {
        return spaces;
    }

    public void setSpaces(boolean spaces) {
        this.spaces = spaces;
    }

    public boolean isCovid19() {
        return covid19;
    }

    public void setCovid19(boolean covid19) {
        this.covid19 = covid19;
    }

    public boolean isDigitalId() {
        return digitalId;
    }

    public void setDigitalId(boolean digitalId) { this.digitalId = digitalId; }

    public boolean isTravel() { return travel; }

    public void setTravel(boolean travel) { this.travel = travel; }

    public boolean isVaccine() {
        return vaccine;
    }

    public void setVaccine(boolean vaccine) { this.vaccine = vaccine; }
}
