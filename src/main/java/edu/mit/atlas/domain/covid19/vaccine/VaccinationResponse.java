/*
 * Wraps the list of vaccination records in the shared API response base; the list is null until
 * set and is returned as the same instance.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.List;

/**
 * Reply of vaccinations: the recorded doses.
 */
public class VaccinationResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private List<Vaccination> vaccinations;

    public List<Vaccination> getVaccinations() {
        return vaccinations;
    }

    public void setVaccinations(List<Vaccination> vaccinations) {
        this.vaccinations = vaccinations;
    }
}
