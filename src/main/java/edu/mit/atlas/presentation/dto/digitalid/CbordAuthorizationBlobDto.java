/*
 * Holds three string values from a JSON object, patronData, clientIdentifier and signature, with
 * plain accessors. The type is nested inside CbordAuthDto, CbordDeleteDto and CbordUpdateDto, so
 * its fields and keys are shared by all of those payloads.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped during binding, and absent keys leave the matching string null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordAuthorizationBlobDto {

    @JsonProperty("patronData")
    private String patronData;

    @JsonProperty("clientIdentifier")
    private String clientIdentifier;

    @JsonProperty("signature")
    private String signature;


    public String getPatronData() {
        return patronData;
    }

    public void setPatronData(String patronData) {
        this.patronData = patronData;
    }

    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


    @Override
    public String toString() {
        // Each value is quoted, so a missing signature prints as signature='null'.
        return "CbordAuthorizationBlobDto{" +
                "patronData='" + patronData + '\'' +
                ", clientIdentifier='" + clientIdentifier + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
