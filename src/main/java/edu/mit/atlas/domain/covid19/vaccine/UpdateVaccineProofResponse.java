/*
 * Response wrapping the vaccine proof returned after an update.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class UpdateVaccineProofResponse extends ApiResponseBase {
    private VaccineProof vaccineProof;

    public VaccineProof getVaccineProof() {
        return vaccineProof;
    }

    public void setVaccineProof(VaccineProof vaccineProof) {
        this.vaccineProof = vaccineProof;
    }

}
