/*
 * Carries a list of VaccineProof entries in an ApiResponseBase response; the list is null until
 * setVaccineProofList is called.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineHealthCardScanResponse extends ApiResponseBase {
    private List<VaccineProof> vaccineProofList;

    public List<VaccineProof> getVaccineProofList() {
        return vaccineProofList;
    }

    public void setVaccineProofList(List<VaccineProof> vaccineProofList) {
        this.vaccineProofList = vaccineProofList;
    }
}
