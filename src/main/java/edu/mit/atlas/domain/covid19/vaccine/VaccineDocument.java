/*
 * Mutable holder for one stored proof document's owner id, storage key, MIME type and url, with
 * plain getters and setters and no validation.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A document the user uploaded as vaccine proof.
 */
public class VaccineDocument {
    private String mitId;
    private String docKey;
    private String mimeType;
    private String url;
    /**
     * This is a primitive boolean, so a document whose state was never set reads as false
     * (inactive) rather than unknown.
     */
    private boolean active;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getDocKey() {
        return docKey;
    }

    public void setDocKey(String docKey) {
        this.docKey = docKey;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
