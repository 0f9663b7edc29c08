/*
 * Carries a flu shot proof submission with a received date, an external location and an image key.
 * Values are read from camelCase JSON keys that match the field names. toString prints all three
 * values.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the request body are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FlushotProofPostDto {
    /**
     * Plain text; no date format is enforced here.
     */
    @JsonProperty("dateReceived")
    private String dateReceived;

    @JsonProperty("externalLocation")
    private String externalLocation;

    /**
     * Stored as given; nothing here checks what it refers to.
     */
    @JsonProperty("imageKey")
    private String imageKey;

    public String getDateReceived() {
        return dateReceived;
    }

    public void setDateReceived(String dateReceived) {
        this.dateReceived = dateReceived;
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

    @Override
    public String toString() {
        return "FlushotProofPostDto{" +
                "dateReceived='" + dateReceived + '\'' +
                ", externalLocation='" + externalLocation + '\'' +
                ", imageKey='" + imageKey + '\'' +
                '}';
    }
}
