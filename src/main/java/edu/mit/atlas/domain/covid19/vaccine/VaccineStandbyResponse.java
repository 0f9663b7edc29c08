/*
 * Carries a list of VaccineStandby entries. The explicit no-argument constructor does nothing, so
 * the list stays null until it is set, and toString leaves out the base class output.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineStandbyResponse extends ApiResponseBase {
    private List<VaccineStandby> vaccineStandby;

    public VaccineStandbyResponse() {

    }

    public List<VaccineStandby> getVaccineStandby() {
        return vaccineStandby;
    }

    public void setVaccineStandby(List<VaccineStandby> vaccineStandby) {
        this.vaccineStandby = vaccineStandby;
    }

    @Override
    public String toString() {
        return "VaccineStandbyResponse{" +
                "vaccineStandby=" + vaccineStandby +
                '}';
    }
}
