/*
 * Jackson form of a host name and signed request pair, field for field the same as
 * DuoSignedRequest; both values are strings copied without any checks here.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DuoSignedRequestDto {

    private String hostName;
    private String signedRequest;

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSignedRequest() {
        return signedRequest;
    }

    public void setSignedRequest(String signedRequest) {
        this.signedRequest = signedRequest;
    }
}
