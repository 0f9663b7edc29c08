/*
 * Keeps one flu-shot proof record as seven strings and is Serializable; since every field is a
 * String, instances serialize with default Java serialization and need no extra handling.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.io.Serializable;

/**
 * A proof of a flu shot (date, place and the image of the record).
 */
public class FlushotProof implements Serializable {
    private String id;
    private String name;
    /**
     * Kept as text, so no date format is enforced; callers parse it if they need a date.
     */
    private String dateReceived;
    /**
     * provider and externalLocation are free strings set independently.
     */
    private String provider;
    private String externalLocation;
    /**
     * imageKey and imageUrl are separate strings with independent setters; nothing here derives
     * one from the other.
     */
    private String imageKey;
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
