/*
 * Response wrapper adding a single CbordAuth, null until set, to the ApiResponseBase fields.
 */
package edu.mit.atlas.domain.digitalid;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class CbordAuthResponse extends ApiResponseBase {
    private CbordAuth cbordAuth;

    public CbordAuth getCbordAuth() {
        return cbordAuth;
    }

    public void setCbordAuth(CbordAuth cbordAuth) {
        this.cbordAuth = cbordAuth;
    }

}
