/*
 * A read-only Jackson target. Fields are filled through their JsonProperty names and only getters
 * are exposed, so nothing outside parsing can change a token.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth 2 token endpoint's answer. An error answer carries none of these fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CognitoTokenDto {

    @JsonProperty("access_token")
    private String accessToken;

    @JsonProperty("id_token")
    private String idToken;

    @JsonProperty("refresh_token")
    private String refreshToken;

    @JsonProperty("token_type")
    private String tokenType;

    /**
     * A primitive int, so a body without expires_in yields 0, not null; under OAuth 2 the value
     * counts seconds.
     */
    @JsonProperty("expires_in")
    private int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
