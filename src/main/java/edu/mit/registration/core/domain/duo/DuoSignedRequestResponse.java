/*
 * Pairs a DuoSignedRequest with the ApiResponseBase type, so a signed request can be returned as
 * an API response; the field stays null until setSignedRequest is called.
 */
package edu.mit.registration.core.domain.duo;

import edu.mit.registration.core.domain.api.ApiResponseBase;

public class DuoSignedRequestResponse extends ApiResponseBase {

    private DuoSignedRequest signedRequest;

    public DuoSignedRequest getSignedRequest() {
        return signedRequest;
    }

    public void setSignedRequest(DuoSignedRequest signedRequest) {
        this.signedRequest = signedRequest;
    }
}
