/*
 * Carries two values read from JSON, an external authentication token string and a nested
 * CbordAuthorizationBlobDto. Both fields also appear, with the same keys, in CbordUpdateDto and
 * CbordAuthDto.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped. Either field stays null when its key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordDeleteDto {

    @JsonProperty("externalAuthenticationToken")
    private String externalAuthenticationToken;

    @JsonProperty("authorizationBlob")
    private CbordAuthorizationBlobDto authorizationBlob;

    public String getExternalAuthenticationToken() {
        return externalAuthenticationToken;
    }

    public void setExternalAuthenticationToken(String externalAuthenticationToken) {
        this.externalAuthenticationToken = externalAuthenticationToken;
    }

    public CbordAuthorizationBlobDto getAuthorizationBlob() {
        return authorizationBlob;
    }

    public void setAuthorizationBlob(CbordAuthorizationBlobDto authorizationBlob) {
        this.authorizationBlob = authorizationBlob;
    }

    @Override
    public String toString() {
        return "CbordDeleteDto{" +
                "externalAuthenticationToken='" + externalAuthenticationToken + '\'' +
                ", authorizationBlob=" + authorizationBlob +
                '}';
    }
}
