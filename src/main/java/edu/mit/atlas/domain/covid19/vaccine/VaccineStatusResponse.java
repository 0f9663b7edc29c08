/*
 * Pairs one VaccineStatus with whatever ApiResponseBase carries, through a plain getter and
 * setter.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineStatusResponse extends ApiResponseBase {

    private VaccineStatus vaccineStatus;

    public VaccineStatus getVaccineStatus() {
        return vaccineStatus;
    }

    public void setVaccineStatus(VaccineStatus vaccineStatus) {
        this.vaccineStatus = vaccineStatus;
    }

    /**
     * Prints only the vaccineStatus field, so fields from ApiResponseBase never appear in this
     * string.
     */
    @Override
    public String toString() {
        return "VaccineStatusResponse{" +
                "vaccineStatus=" + vaccineStatus +
                '}';
    }
}
