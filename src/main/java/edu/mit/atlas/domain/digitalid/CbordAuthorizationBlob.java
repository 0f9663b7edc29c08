/*
 * Three strings kept together as one signed authorization unit, shared by CbordAuth, CbordUpdate
 * and CbordDelete. The class only stores them and does no signing or verification.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordAuthorizationBlob {
    private String clientIdentifier;
    private String patronData;
    private String signature;

    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public String getPatronData() {
        return patronData;
    }

    public void setPatronData(String patronData) {
        this.patronData = patronData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

}
