/*
 * Holds one shot entry that Jackson reads from or writes to JSON, with @JsonProperty tying each
 * snake_case key such as shot_number or image_key to a camelCase field. Each getter and setter
 * passes its value through unchanged, with no checks.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped during deserialization instead of failing, so extra keys in the
 * payload don't break binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineProofUploadShotsItemDto {
    /**
     * As a primitive int, shotNumber stays 0 when the key is absent, so a missing shot number
     * looks the same as an explicit 0.
     */
    @JsonProperty("shot_number")
    private int shotNumber;
    @JsonProperty("lot_number")
    private String lotNumber;
    /**
     * receivedOn is kept as the raw string from the JSON; no date format is parsed or enforced
     * here.
     */
    @JsonProperty("received_on")
    private String receivedOn;
    @JsonProperty("location")
    private String location;
    @JsonProperty("image_key")
    private String imageKey;

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getReceivedOn() {
        return receivedOn;
    }

    public void setReceivedOn(String receivedOn) {
        this.receivedOn = receivedOn;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    /**
     * Prints all five fields, with the string values wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "VaccineProofUploadShotsItemDto{" +
                "shotNumber=" + shotNumber +
                ", lotNumber='" + lotNumber + '\'' +
                ", receivedOn='" + receivedOn + '\'' +
                ", location='" + location + '\'' +
                ", imageKey='" + imageKey + '\'' +
                '}';
    }
}
