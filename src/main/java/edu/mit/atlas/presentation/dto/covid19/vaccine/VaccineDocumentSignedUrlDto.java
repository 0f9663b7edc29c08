/*
 * Pairs an upload URL with the key of the stored document, serialized under the camelCase keys
 * signedUrl and docKey.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a document upload URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineDocumentSignedUrlDto {
    @JsonProperty("signedUrl")
    private String signedUrl;
    /**
     * Held separately from the URL and not derived from it; either may be null if its key is
     * absent.
     */
    @JsonProperty("docKey")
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
