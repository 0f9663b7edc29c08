/*
 * Carries the list of VaccineExemptionType entries in an ApiResponseBase response; the list is
 * null until setExemptions is called.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineExemptionTypeResponse extends ApiResponseBase {
    private List<VaccineExemptionType> exemptions;

    public List<VaccineExemptionType> getExemptions() {
        return exemptions;
    }

    public void setExemptions(List<VaccineExemptionType> exemptions) {
        this.exemptions = exemptions;
    }
}
