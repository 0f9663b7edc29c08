/*
 * Response wrapping the flu-shot proof returned after an update. Its accessors are
 * getFlushotsProof and setFlushotsProof, unlike the create response's getFlushotProof.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class UpdateFlushotProofResponse extends ApiResponseBase {
    private FlushotProof flushotsProof;

    public FlushotProof getFlushotsProof() {
        return flushotsProof;
    }

    public void setFlushotsProof(FlushotProof flushotsProof) {
        this.flushotsProof = flushotsProof;
    }
}
