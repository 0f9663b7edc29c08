package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A presigned URL for uploading a document, and the key it is stored under.
 */
public class VaccineDocumentSignedUrl {
    private String signedUrl;
    private String docKey;

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    public String getDocKey() {
        return docKey;
    }

    public void setDocKey(String docKey) {
        this.docKey = docKey;
    }
}
