/*
 * Jackson-bound holder for one vaccinated flag; unknown JSON keys are ignored, and a missing key
 * leaves the primitive at false.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelVaccinationDto {
    @JsonProperty("vaccinated")
    private boolean vaccinated;

    public boolean isVaccinated() {
        return vaccinated;
    }

    public void setVaccinated(boolean vaccinated) {
        this.vaccinated = vaccinated;
    }
}
