/*
 * Holds one recorded shot as Jackson maps it to and from JSON. Next to the fields also found in
 * the upload item (shot number, lot, date, location, image key), it adds the review outcome
 * (status, approver message and reason id), an image URL and a booster flag. Every getter and
 * setter passes its value through as is.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored, so extra keys in a shot record don't cause a binding error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineShotsDto {
    @JsonProperty("shot_number")
    private int  shotNumber;
    @JsonProperty("lot_number")
    private String lotNumber;
    @JsonProperty("received_on")
    private String receivedOn;
    @JsonProperty("location")
    private String location;
    @JsonProperty("status")
    private String status;
    @JsonProperty("approver_message")
    private String approverMessage;
    @JsonProperty("image_url")
    private String imageUrl;
    @JsonProperty("image_key")
    private String imageKey;
    /**
     * Boxed Boolean, so it stays null when is_booster is absent instead of defaulting to false;
     * callers that unbox it must handle null.
     */
    @JsonProperty("is_booster")
    private Boolean isBooster;
    /**
     * Primitive int, so it reads as 0 when approver_reason_id is missing.
     */
    @JsonProperty("approver_reason_id")
    private int approverReasonId;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApproverMessage() {
        return approverMessage;
    }

    public void setApproverMessage(String approverMessage) {
        this.approverMessage = approverMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public int getApproverReasonId() {
        return approverReasonId;
    }

    public void setApproverReasonId(int approverReasonId) {
        this.approverReasonId = approverReasonId;
    }

    public Boolean getBooster() {
        return isBooster;
    }

    public void setBooster(Boolean booster) {
        isBooster = booster;
    }

    /**
     * Leaves out imageUrl and isBooster, and prints approverReasonId in single quotes even though
     * it is an int.
     */
    @Override
    public String toString() {
        return "VaccineShotsDto{" +
                "shotNumber=" + shotNumber +
                ", lotNumber='" + lotNumber + '\'' +
                ", receivedOn='" + receivedOn + '\'' +
                ", location='" + location + '\'' +
                ", status='" + status + '\'' +
                ", approverMessage='" + approverMessage + '\'' +
                ", imageKey='" + imageKey + '\'' +
                ", approverReasonId='" + approverReasonId + '\'' +
                '}';
    }
}
