/*
 * Plain bean for one dose inside VaccineProofUpload's shots list, holding its number, lot, when
 * and where it was given, and an imageKey string.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * One dose of an uploaded vaccine proof.
 */
public class VaccineProofUploadShotsItem {
    /**
     * This is a primitive int, so an unset shot number reads as 0 rather than absent.
     */
    private int shotNumber;
    private String lotNumber;
    /**
     * Kept as a raw string; no date parsing or format check happens here.
     */
    private String receivedOn;
    private String location;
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
}
