package edu.mit.registration.core.domain;

import edu.mit.registration.core.domain.api.ApiResponseBase;

/**
 * A registration token issued by the test endpoint for an MIT ID.
 */
public class TestToken extends ApiResponseBase {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
