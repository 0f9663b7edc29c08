/*
 * Holds an enrollment response as Jackson parses it. Jackson fills the fields through the setters
 * and skips payload properties that have no matching setter instead of failing the parse.
 * DtoMapper copies all six fields into a domain DuoEnrollResponse, and toString prints every one
 * of them, the activation code and URLs included.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DuoEnrollResponseDto {
    private String activationUrl;
    private String activationCode;
    private String activationBarcode;
    private String activationQrCode;
    private String installationUrl;
    /**
     * A primitive, so a payload without this property leaves it at 0 rather than null; DtoMapper
     * copies that 0 through unchanged.
     */
    private long validSecs;

    public String getActivationUrl() {
        return activationUrl;
    }

    public void setActivationUrl(String activationUrl) {
        this.activationUrl = activationUrl;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getActivationBarcode() {
        return activationBarcode;
    }

    public void setActivationBarcode(String activationBarcode) {
        this.activationBarcode = activationBarcode;
    }

    public String getActivationQrCode() {
        return activationQrCode;
    }

    public void setActivationQrCode(String activationQrCode) {
        this.activationQrCode = activationQrCode;
    }

    public String getInstallationUrl() {
        return installationUrl;
    }

    public void setInstallationUrl(String installationUrl) {
        this.installationUrl = installationUrl;
    }

    public long getValidSecs() {
        return validSecs;
    }

    public void setValidSecs(long validSecs) {
        this.validSecs = validSecs;
    }

    @Override
    public String toString() {
        return "DuoEnrollResponseDto{" +
                "activationUrl='" + activationUrl + '\'' +
                ", activationCode='" + activationCode + '\'' +
                ", activationBarcode='" + activationBarcode + '\'' +
                ", activationQrCode='" + activationQrCode + '\'' +
                ", installationUrl='" + installationUrl + '\'' +
                ", validSecs=" + validSecs +
                '}';
    }
}
