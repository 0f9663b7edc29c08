/*
 * One entry of CbordAuth's credentials list: an id, an invitation code and id, and an issuer with
 * its token, all plain unchecked strings.
 */
package edu.mit.atlas.domain.digitalid;


public class CbordCredentials {
    private String id;
    /**
     * The two invitation fields are independent strings, and nothing here keeps them consistent.
     */
    private String invitationCode;
    private String invitationId;
    /**
     * The issuer and issuerToken have separate setters, so setting one leaves the other unchanged.
     */
    private String issuer;
    private String issuerToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getIssuerToken() {
        return issuerToken;
    }

    public void setIssuerToken(String issuerToken) {
        this.issuerToken = issuerToken;
    }

}
