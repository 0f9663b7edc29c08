/*
 * Response wrapping the flu-shot proof returned after a create request.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class CreateFlushotProofResponse extends ApiResponseBase {
    private FlushotProof flushotProof;

    public FlushotProof getFlushotProof() {
        return flushotProof;
    }

    public void setFlushotProof(FlushotProof flushotProof) {
        this.flushotProof = flushotProof;
    }
}
