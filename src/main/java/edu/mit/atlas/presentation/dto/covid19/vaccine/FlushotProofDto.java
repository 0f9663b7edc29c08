/*
 * Describes one flu-shot proof as Jackson exchanges it, with camelCase keys identical to the field
 * names and unknown input keys ignored. Each value is a string copied as received, so absent keys
 * leave null.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a flu-shot proof.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlushotProofDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    /**
     * The date stays text; any format check or comparison has to happen after reading.
     */
    @JsonProperty("dateReceived")
    private String dateReceived;
    /**
     * provider and externalLocation are independent free-text strings that may both be null.
     */
    @JsonProperty("provider")
    private String provider;
    @JsonProperty("externalLocation")
    private String externalLocation;
    /**
     * The image is referenced two ways, by storage key and by URL; the class keeps both without
     * deriving one from the other.
     */
    @JsonProperty("imageKey")
    private String imageKey;
    @JsonProperty("imageUrl")
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getExternalLocation() {
        return externalLocation;
    }

    public void setExternalLocation(String externalLocation) {
        this.externalLocation = externalLocation;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
