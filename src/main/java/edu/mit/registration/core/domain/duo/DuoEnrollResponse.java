/*
 * Holds the values returned when a device enrollment is started: an activation link and code, a
 * barcode, a QR code, an installation link and a validity period in seconds. Every field starts
 * unset and is filled through its setter, so a new instance holds null strings and a validSecs of
 * zero until populated.
 */
package edu.mit.registration.core.domain.duo;

public class DuoEnrollResponse {

    private String activationUrl;
    private String activationCode;
    private String activationBarcode;
    private String activationQrCode;
    private String installationUrl;
    /**
     * Validity period in seconds, stored as a primitive long, so it reads zero rather than null
     * when never set; no setter here checks its range.
     */
    private long validSecs;

    public String getActivationUrl() {
        return activationUrl;
    }

    public void setActivationUrl(String activationUrl) {
        this.activationUrl = activationUrl;
    }

    public String getActivationBarcode() {
        return activationBarcode;
    }

    public void setActivationBarcode(String activationBarcode) {
        this.activationBarcode = activationBarcode;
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

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getActivationQrCode() {
        return activationQrCode;
    }

    public void setActivationQrCode(String activationQrCode) {
        this.activationQrCode = activationQrCode;
    }

    @Override
    public String toString() {
        // Prints every field, with string values in quotes; an unset string shows as the word null
        // inside the quotes, e.g. activationUrl='null', while validSecs prints unquoted.
        return "DuoEnrollResponse{" +
                "activationUrl='" + activationUrl + '\'' +
                ", activationCode='" + activationCode + '\'' +
                ", activationBarcode='" + activationBarcode + '\'' +
                ", activationQrCode='" + activationQrCode + '\'' +
                ", installationUrl='" + installationUrl + '\'' +
                ", validSecs=" + validSecs +
                '}';
    }
}
