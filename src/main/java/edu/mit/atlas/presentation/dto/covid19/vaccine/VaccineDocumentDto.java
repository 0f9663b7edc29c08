/*
 * Describes one stored vaccine document for JSON: an owner id, a document key, its MIME type, a
 * url and an active flag. toString prints all five values.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineDocumentDto {

    /**
     * These fields have package access rather than private, so other classes in this package can
     * read or set them directly without the setters.
     */
    @JsonProperty("mitId")
    String mitId;

    @JsonProperty("docKey")
    String docKey;

    /**
     * Kept as given; nothing here checks it against the document's contents.
     */
    @JsonProperty("mimeType")
    String mimeType;

    @JsonProperty("url")
    String url;

    /**
     * Primitive, false when absent.
     */
    @JsonProperty("active")
    boolean active;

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

    @Override
    public String toString() {
        return "VaccineDocumentDto{" +
                "mitId='" + mitId + '\'' +
                ", docKey='" + docKey + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", url='" + url + '\'' +
                ", active=" + active +
                '}';
    }
}
