package edu.mit.atlas.domain.covid19;

/**
 * A presigned upload URL and the key the upload is stored under.
 */
public class S3ImageURLResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private String imageKey;
    private String imageURL;

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
