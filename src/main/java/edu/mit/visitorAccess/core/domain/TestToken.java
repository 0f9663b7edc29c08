package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

/**
 * Response wrapper adding a single token string to ApiResponseBase's fields; null until set.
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
