/*
 * Wraps a single Exemption in an ApiResponseBase response; it stays null until setExemption is
 * called.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineExemptionResponse extends ApiResponseBase {
    private Exemption exemption;

    public Exemption getExemption() {
        return exemption;
    }

    public void setExemption(Exemption exemption) {
        this.exemption = exemption;
    }
}
