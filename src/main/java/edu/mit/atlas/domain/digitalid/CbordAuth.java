/*
 * Mutable aggregate for one credential session reply. It combines the nested blob, passes,
 * credential status, patron detail and credential list with flat strings and a photo status enum.
 * PHOTOSTATUS.fromString turns a raw status string into a constant and never returns null.
 */
package edu.mit.atlas.domain.digitalid;

import java.util.List;

/**
 * A CBORD mobile credential session: the signed authorization blob and the state of the user's
 * passes and credentials.
 */
public class CbordAuth {

    /**
     * Review state of the user's photo; fromString matches a name in any case and gives UNKNOWN
     * for null or anything else.
     */
    public enum PHOTOSTATUS {
        NONE,
        PENDING,
        APPROVED,
        REJECTED,
        /**
         * Fallback for null or unmatched input; it also matches the literal string "unknown" in
         * any case.
         */
        UNKNOWN;

        public static PHOTOSTATUS fromString(String value) {
            if (value != null) {
                // Scans the five constants in declaration order. For example, "Approved" equals
                // APPROVED ignoring case, while "approve" or " approved" matches nothing and falls
                // through to UNKNOWN.
                for (PHOTOSTATUS status : values()) {
                    if (status.name().equalsIgnoreCase(value)) {
                        return status;
                    }
                }
            }
            return UNKNOWN;
        }
    }

    private String sessionId;
    /**
     * This is the same blob type that CbordUpdate and CbordDelete carry, so a blob received here
     * fits those request objects as is.
     */
    private CbordAuthorizationBlob authorizationBlob;
    private CbordPasses passes;
    private CbordCredStatus credStatus;
    private String referenceIdentifier;
    private String exception;
    /**
     * There is no initialiser, so this stays null, not UNKNOWN, until a setter runs.
     */
    private PHOTOSTATUS photostatus;
    private String externalAuthenticationToken;
    /**
     * Null until set, so callers must not assume an empty list.
     */
    private List<CbordCredentials> credentials;
    private CbordPatronDetail patronDetail;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public CbordAuthorizationBlob getAuthorizationBlob() {
        return authorizationBlob;
    }

    public void setAuthorizationBlob(CbordAuthorizationBlob authorizationBlob) {
        this.authorizationBlob = authorizationBlob;
    }
    public CbordPasses getPasses() {
        return passes;
    }

    public void setPasses(CbordPasses passes) {
        this.passes = passes;
    }
    public CbordCredStatus getCredStatus() {
        return credStatus;
    }

    public void setCredStatus(CbordCredStatus credStatus) {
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
    public PHOTOSTATUS getPhotostatus() {
        return photostatus;
    }

    public void setPhotostatus(PHOTOSTATUS photostatus) {
        this.photostatus = photostatus;
    }
    public String getExternalAuthenticationToken() {
        return externalAuthenticationToken;
    }

    public void setExternalAuthenticationToken(String externalAuthenticationToken) {
        this.externalAuthenticationToken = externalAuthenticationToken;
    }
    public List<CbordCredentials> getCredentials() {
        return credentials;
    }

    public void setCredentials(List<CbordCredentials> credentials) {
        this.credentials = credentials;
    }
    public CbordPatronDetail getPatronDetail() {
        return patronDetail;
    }

    public void setPatronDetail(CbordPatronDetail patronDetail) {
        this.patronDetail = patronDetail;
    }
}
