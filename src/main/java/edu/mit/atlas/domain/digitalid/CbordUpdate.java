/*
 * Request body carrying an authorization blob, a CbordDevice, the external token and a
 * referenceIdentifier. The blob, token and identifier use the same types and names as in
 * CbordAuth, so values received there can be copied straight in.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordUpdate {
    private CbordAuthorizationBlob authorizationBlob;
    /**
     * Null unless set; no default device is built.
     */
    private CbordDevice device;
    private String externalAuthenticationToken;
    private String referenceIdentifier;

    public CbordAuthorizationBlob getAuthorizationBlob() {
        return authorizationBlob;
    }

    public void setAuthorizationBlob(CbordAuthorizationBlob authorizationBlob) {
        this.authorizationBlob = authorizationBlob;
    }

    public CbordDevice getDevice() {
        return device;
    }

    public void setDevice(CbordDevice device) {
        this.device = device;
    }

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

}
