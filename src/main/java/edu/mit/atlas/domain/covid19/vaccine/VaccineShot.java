/*
 * Holds one dose record within a proof: its position, lot, date received, place, review status,
 * approver feedback and image references. VaccineProof reads the status and approver message to
 * classify shots and explain rejections. The received date is kept as a string and only parsed on
 * demand.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.DateHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class VaccineShot implements Serializable {
    private int shotNumber;
    private String lotNumber;
    private String receivedOn;
    private String location;
    /**
     * VaccineProof's checks read A as approved, R as rejected and P as pending, and its
     * getSubmittedShots counts any non-empty value as submitted.
     */
    private String status; // A, P, R
    private String approverMessage;
    private String imageKey;
    private String imageUrl;
    private int approverReasonId;

    /**
     * receivedOn and status are not assigned here and stay null, while the text fields start
     * empty, both image fields start null and approverReasonId starts at -1.
     */
    public VaccineShot() {
        this.shotNumber = 0;
        this.lotNumber = "";
        this.location = "";
        this.approverMessage = "";
        this.imageUrl = null;
        this.imageKey = null;
        this.approverReasonId = -1;
    }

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

    // Reformats receivedOn from the standard date format into the US short date format.
    public String getReceivedOnFormatted() {
        String formatted;
        try {
            Date date = DateHelper.STANDARD_DATE.parse(this.getReceivedOn());
            formatted = DateHelper.US_SHORT_DATE.format(date);
        } catch (ParseException pe) {
            // On a parse failure the stack trace is printed and the empty string is returned, so
            // callers get a string in that case too.
            pe.printStackTrace();
            formatted = "";
        }

        return formatted;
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

    // Message from the approver, e.g. when the shot is rejected
    public String getApproverMessage() {
        return approverMessage;
    }

    public void setApproverMessage(String approverMessage) {
        this.approverMessage = approverMessage;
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

    public int getApproverReasonId() {
        return approverReasonId;
    }

    public void setApproverReasonId(int approverReasonId) {
        this.approverReasonId = approverReasonId;
    }

    @Override
    public String toString() {
        return "VaccineShot{" +
                "shotNumber=" + shotNumber +
                ", lotNumber='" + lotNumber + '\'' +
                ", receivedOn='" + receivedOn + '\'' +
                ", location='" + location + '\'' +
                ", status='" + status + '\'' +
                ", approverMessage='" + approverMessage + '\'' +
                ", imageKey='" + imageKey + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", approverReasonId=" + approverReasonId +
                '}';
    }
}
