/*
 * Request body pairing an authorization blob with the external token. It carries a subset of
 * CbordUpdate's fields, without the device or referenceIdentifier.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordDelete {
    private CbordAuthorizationBlob authorizationBlob;
    private String externalAuthenticationToken;

    public CbordAuthorizationBlob getAuthorizationBlob() {
        return authorizationBlob;
    }

    public void setAuthorizationBlob(CbordAuthorizationBlob authorizationBlob) {
        this.authorizationBlob = authorizationBlob;
    }

    public String getExternalAuthenticationToken() {
        return externalAuthenticationToken;
    }

    public void setExternalAuthenticationToken(String externalAuthenticationToken) {
        this.externalAuthenticationToken = externalAuthenticationToken;
    }

}
