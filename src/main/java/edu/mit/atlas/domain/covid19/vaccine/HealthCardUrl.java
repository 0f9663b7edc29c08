package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A presigned URL for uploading a health-card image, and the key it is stored under.
 */
public class HealthCardUrl {
    private String url;
    private String fileKey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
}
