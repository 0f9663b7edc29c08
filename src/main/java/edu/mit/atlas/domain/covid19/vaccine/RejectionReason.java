/*
 * Describes one rejection reason: an int id, the proof status it goes with, and a long and a short
 * wording.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * Why a vaccine proof was rejected.
 */
public class RejectionReason {
    /**
     * Defaults to 0 until set.
     */
    private int reasonId;
    private String proofStatus;
    /**
     * reasonText and shortText are set separately; nothing derives the short form from the long
     * one.
     */
    private String reasonText;
    private String shortText;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getProofStatus() {
        return proofStatus;
    }

    public void setProofStatus(String proofStatus) {
        this.proofStatus = proofStatus;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }
}
