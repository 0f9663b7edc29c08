/*
 * Pairs an image_key with its signed_url, both read from JSON. No constructor is declared, so
 * Jackson uses the implicit one.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class S3ImageURLDto {
    @JsonProperty("image_key")
    private String imageKey;
    @JsonProperty("signed_url")
    private String signedUrl;

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    /**
     * Both values are quoted as stored, so a missing signed URL prints as signedUrl='null', for
     * example S3ImageURLDto{imageKey='a.png', signedUrl='null'}.
     */
    @Override
    public String toString() {
        return "S3ImageURLDto{" +
                "imageKey='" + imageKey + '\'' +
                ", signedUrl='" + signedUrl + '\'' +
                '}';
    }
}
