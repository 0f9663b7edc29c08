/*
 * Carries the id of a standby record in an ApiResponseBase subtype; the field is package-private,
 * and toString prints only that id and none of the base class fields.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineStandbyEnabledResponse extends ApiResponseBase {
    String vaccineStandbyGuid;

    public String getVaccineStandbyGuid() {
        return vaccineStandbyGuid;
    }

    public void setVaccineStandbyGuid(String vaccineStandbyGuid) {
        this.vaccineStandbyGuid = vaccineStandbyGuid;
    }

    @Override
    public String toString() {
        return "VaccineStandbyEnabledResponse{" +
                "vaccineStandbyGuid='" + vaccineStandbyGuid + '\'' +
                '}';
    }
}
