/*
 * Pairs an upload URL with the key of the file it refers to, as a JSON object with url and fileKey
 * entries.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a health-card upload URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HealthCardUrlDto {
    @JsonProperty("url")
    private String url;
    /**
     * Copied as given; nothing here checks that it matches the URL.
     */
    @JsonProperty("fileKey")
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
