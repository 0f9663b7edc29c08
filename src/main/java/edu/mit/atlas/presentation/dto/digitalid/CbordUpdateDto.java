/*
 * Binds a JSON object with an external authentication token, a reference identifier, a nested
 * CbordAuthorizationBlobDto and a nested CbordDeviceDto. The first three keys are spelled the same
 * as in CbordAuthDto, and the token and blob also match CbordDeleteDto. The class has plain
 * accessors, and toString delegates to the nested objects.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped, so extra fields in the JSON do not stop binding. Missing keys leave
 * their fields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordUpdateDto {

    @JsonProperty("externalAuthenticationToken")
    private String externalAuthenticationToken;

    @JsonProperty("referenceIdentifier")
    private String referenceIdentifier;

    @JsonProperty("authorizationBlob")
    private CbordAuthorizationBlobDto authorizationBlob;

    /**
     * Jackson binds this nested object through its own class, and the field stays null when the
     * key is absent or null.
     */
    @JsonProperty("device")
    private CbordDeviceDto device;

    public String getExternalAuthenticationToken() {
        return externalAuthenticationToken;
    }

    public void setExternalAuthenticationToken(String externalAuthenticationToken) {
        this.externalAuthenticationToken = externalAuthenticationToken;
    }

    public String getReferenceIdentifier() {
        return referenceIdentifier;
    }

    public void setReferenceIdentifier(String referenceIdentifier) {
        this.referenceIdentifier = referenceIdentifier;
    }

    public CbordAuthorizationBlobDto getAuthorizationBlob() {
        return authorizationBlob;
    }

    public void setAuthorizationBlob(CbordAuthorizationBlobDto authorizationBlob) {
        this.authorizationBlob = authorizationBlob;
    }

    public CbordDeviceDto getDevice() {
        return device;
    }

    public void setDevice(CbordDeviceDto device) {
        this.device = device;
    }

    @Override
    public String toString() {
        // Strings are quoted, while nested objects print through their own toString. A missing
        // device therefore prints as device=null.
        return "CbordUpdateDto{" +
                "externalAuthenticationToken='" + externalAuthenticationToken + '\'' +
                ", referenceIdentifier='" + referenceIdentifier + '\'' +
                ", authorizationBlob=" + authorizationBlob +
                ", device=" + device +
                '}';
    }
}
