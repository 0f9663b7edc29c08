/*
 * Wraps one VaccinePerson in an ApiResponseBase subtype; the field has no initializer, so it is
 * null until setVaccinePerson runs.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccinePersonResponse extends ApiResponseBase {
    private VaccinePerson vaccinePerson;

    public VaccinePerson getVaccinePerson() {
        return vaccinePerson;
    }

    public void setVaccinePerson(VaccinePerson vaccinePerson) {
        this.vaccinePerson = vaccinePerson;
    }
}
