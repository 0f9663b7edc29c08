/*
 * Wraps a DuoEnrollResponse in a subclass of ApiResponseBase, so an enrollment result can be
 * returned as an API response; enrollResponse is null until set.
 */
package edu.mit.registration.core.domain.duo;

import edu.mit.registration.core.domain.api.ApiResponseBase;

public class DuoEnrollResponseResponse extends ApiResponseBase {

    private DuoEnrollResponse enrollResponse;

    public DuoEnrollResponse getEnrollResponse() {
        return enrollResponse;
    }

    public void setEnrollResponse(DuoEnrollResponse enrollResponse) {
        this.enrollResponse = enrollResponse;
    }

    @Override
    public String toString() {
        // Prints only the wrapped response through its own toString; inherited fields are left
        // out, and an unset value prints as enrollResponse=null.
        return "DuoEnrollResponseResponse{" +
                "enrollResponse=" + enrollResponse +
                '}';
    }
}
