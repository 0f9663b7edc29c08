/*
 * Plain bean for one selectable reason, holding a numeric id, its text, an image string and a
 * disqualify flag, with no logic.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A reason for not being vaccinated.
 */
public class VaccineNotEligibleReason {
    /**
     * This is a primitive int, so an unset id reads as 0.
     */
    private int reasonId;
    private String reason;
    /**
     * This is a primitive boolean, so an unset reason counts as not disqualifying.
     */
    private boolean disqualify;
    private String image;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isDisqualify() {
        return disqualify;
    }

    public void setDisqualify(boolean disqualify) {
        this.disqualify = disqualify;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
