/*
 * An ApiResponseBase subtype holding a VaccineProof list, built the same way as the combined
 * response; the list stays null until setVaccineProofList runs.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineProofResponse extends ApiResponseBase {
    private List<VaccineProof> vaccineProofList;

    public List<VaccineProof> getVaccineProofList() {
        return vaccineProofList;
    }

    public void setVaccineProofList(List<VaccineProof> vaccineProofList) {
        this.vaccineProofList = vaccineProofList;
    }
}
