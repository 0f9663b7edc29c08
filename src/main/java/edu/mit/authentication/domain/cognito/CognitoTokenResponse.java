/*
 * Adds the token strings and a lifetime to the ApiResponseBase fields. The strings start as null
 * and the lifetime as 0 until setters or setEmptyValues fill them.
 */
package edu.mit.authentication.domain.cognito;

import edu.mit.authentication.domain.api.ApiResponseBase;

/**
 * The tokens of a code exchange or a refresh, alongside the ApiResponseBase fields.
 */
public class CognitoTokenResponse extends ApiResponseBase {

    private String accessToken;
    private String idToken;
    private String refreshToken;
    private String tokenType;
    /**
     * Stays 0 both when never set and after setEmptyValues, so 0 alone does not show which case
     * applies.
     */
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    /** Blanks every token, for an answer whose body held none. */
    public void setEmptyValues() {
        // Uses empty strings rather than null, so code reading the tokens afterwards gets non-null
        // values.
        this.accessToken = "";
        this.idToken = "";
        this.refreshToken = "";
        this.tokenType = "";
        this.expiresIn = 0;
    }
}
