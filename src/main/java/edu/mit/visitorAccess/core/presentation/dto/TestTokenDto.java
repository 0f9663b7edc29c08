/*
 * Holds a single token string, filled by Jackson, which skips any other properties in the JSON.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TestTokenDto {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
