/*
 * Carries a list of VaccineProof objects on top of ApiResponseBase; the list has no initializer
 * and is null until set.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineProofCombinedResponse extends ApiResponseBase {
    private List<VaccineProof> vaccineProofList;

    public List<VaccineProof> getVaccineProofList() {
        return vaccineProofList;
    }

    public void setVaccineProofList(List<VaccineProof> vaccineProofList) {
        this.vaccineProofList = vaccineProofList;
    }
}
