/*
 * Wraps one VaccineDocumentSignedUrl in the common ApiResponseBase response; the field stays null
 * until setSignedUrl is called, and toString prints it.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineDocumentSignedUrlResponse extends ApiResponseBase {
    private VaccineDocumentSignedUrl signedUrl;

    public VaccineDocumentSignedUrl getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(VaccineDocumentSignedUrl signedUrl) {
        this.signedUrl = signedUrl;
    }

    @Override
    public String toString() {
        return "VaccineDocumentSignedUrlResponse{" +
                "signedUrl=" + signedUrl +
                '}';
    }
}
