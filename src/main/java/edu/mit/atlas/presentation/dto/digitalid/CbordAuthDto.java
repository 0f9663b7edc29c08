/*
 * Binds a JSON object to plain fields through Jackson annotations on each field, and exposes every
 * field through a getter and setter pair. The object nests other types from this package: the
 * authorization blob, two per-device int groups (passes and credStatus), a list of credentials and
 * a patron detail object. CbordAuthorizationBlobDto is also nested in CbordDeleteDto and
 * CbordUpdateDto, so a change to it changes all three payloads. Nothing is checked or derived
 * here; values are stored exactly as Jackson or a caller supplies them.
 */
package edu.mit.atlas.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys in the JSON that have no matching field are skipped rather than failing the whole read.
 * Keys that are missing leave their fields null, so every getter here may return null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CbordAuthDto {

    /**
     * This is the only snake_case key in the class, while its Java field is camelCase, so the
     * annotation alone links the two. Renaming the field does not change the JSON key.
     */
    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("authorizationBlob")
    private CbordAuthorizationBlobDto authorizationBlob;

    @JsonProperty("passes")
    private CbordPassesDto passes;

    @JsonProperty("credStatus")
    private CbordCredStatusDto credStatus;

    @JsonProperty("referenceIdentifier")
    private String referenceIdentifier;

    @JsonProperty("exception")
    private String exception;

    @JsonProperty("photoStatus")
    private String photoStatus;

    @JsonProperty("externalAuthenticationToken")
    private String externalAuthenticationToken;

    /**
     * If the key is absent or null the list stays null, not empty, so callers that iterate it must
     * check for null first. A JSON [] yields an empty list.
     */
    @JsonProperty("credentials")
    private List<CbordCredentialsDto> credentials;

    @JsonProperty("patronDetail")
    private CbordPatronDetailDto patronDetail;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public CbordAuthorizationBlobDto getAuthorizationBlob() {
        return authorizationBlob;
    }

    public void setAuthorizationBlob(CbordAuthorizationBlobDto authorizationBlob) {
        this.authorizationBlob = authorizationBlob;
    }

    public CbordPassesDto getPasses() {
        return passes;
    }

    public void setPasses(CbordPassesDto passes) {
        this.passes = passes;
    }

    public CbordCredStatusDto getCredStatus() {
        return credStatus;
    }

    public void setCredStatus(CbordCredStatusDto credStatus) {
        this.credStatus = credStatus;
    }

    public String getReferenceIdentifier() {
        return referenceIdentifier;
    }

    public void setReferenceIdentifier(String referenceIdentifier) {
        this.referenceIdentifier = referenceIdentifier;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getPhotoStatus() {
        return photoStatus;
    }

    public void setPhotoStatus(String photoStatus) {
        this.photoStatus = photoStatus;
    }

    public String getExternalAuthenticationToken() {
        return externalAuthenticationToken;
    }

    public void setExternalAuthenticationToken(String externalAuthenticationToken) {
        this.externalAuthenticationToken = externalAuthenticationToken;
    }

    public List<CbordCredentialsDto> getCredentials() {
        return credentials;
    }

    public void setCredentials(List<CbordCredentialsDto> credentials) {
        this.credentials = credentials;
    }

    public CbordPatronDetailDto getPatronDetail() {
        return patronDetail;
    }

    public void setPatronDetail(CbordPatronDetailDto patronDetail) {
        this.patronDetail = patronDetail;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and nested objects are not, so a null
        // sessionId prints as sessionId='null' while a null authorizationBlob prints as
        // authorizationBlob=null. Nested values print through their own toString, and the list
        // prints as [a, b].
        return "CbordAuthDto{" +
                "sessionId='" + sessionId + '\'' +
                ", authorizationBlob=" + authorizationBlob +
                ", passes=" + passes +
                ", credStatus=" + credStatus +
                ", referenceIdentifier='" + referenceIdentifier + '\'' +
                ", exception='" + exception + '\'' +
                ", photoStatus='" + photoStatus + '\'' +
                ", externalAuthenticationToken='" + externalAuthenticationToken + '\'' +
                ", credentials=" + credentials +
                ", patronDetail=" + patronDetail +
                '}';
    }
}
