/*
 * Holds five string credential fields exchanged as JSON under camelCase keys identical to the
 * field names: an id, an invitation code and id, an issuer and an issuer token. Jackson fills them
 * through the setters and writes them through the getters, skipping unknown incoming keys.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordCredentialsDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("invitationCode")
    private String invitationCode;
    @JsonProperty("invitationId")
    private String invitationId;
    @JsonProperty("issuer")
    private String issuer;
    /**
     * Every value, the token included, is copied through as text with no checks, and absent keys
     * leave null.
     */
    @JsonProperty("issuerToken")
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
