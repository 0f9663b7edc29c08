/*
 * Response wrapper that adds a list of VaccineType to the shared ApiResponseBase fields.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.List;

/**
 * Reply of vaccine/type.
 */
public class VaccineTypeResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    /**
     * Null until set; the setter keeps the given list reference.
     */
    private List<VaccineType> vaccineTypeList;

    public List<VaccineType> getVaccineTypeList() {
        return vaccineTypeList;
    }

    public void setVaccineTypeList(List<VaccineType> vaccineTypeList) {
        this.vaccineTypeList = vaccineTypeList;
    }
}
