/*
 * Mutable record for one diploma. It holds identifiers for the diploma and its event, the holder's
 * name, the degree title and year as text, a verification URL and signature, three boolean flags
 * and two status enums. Nothing is validated, and every field stays null or false until its setter
 * runs. Because year is a string, no numeric parsing or range check happens here.
 */
package edu.mit.authentication.domain;

public class Diploma {
    private String diplomaId;
    private String eventId;
    private String fullName;
    private String degreeTitle;
    /**
     * A plain string, so any text is accepted, and callers needing a number must parse it
     * themselves.
     */
    private String year;
    private String verificationUrl;
    private String signature;
    /**
     * Holds only a true or false flag; this class keeps no image data.
     */
    private boolean diplomaImage;
    private boolean appleWallet;
    private boolean googleWallet;
    private DiplomaDegreeStatus degreeStatus;
    /**
     * Null until set, so check it before calling isShowUser on it. Only REVIEWED and CONFERRED
     * answer true.
     */
    private DiplomaStatus status;

    public String getDiplomaId() {
        return diplomaId;
    }

    public void setDiplomaId(String diplomaId) {
        this.diplomaId = diplomaId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDegreeTitle() {
        return degreeTitle;
    }

    public void setDegreeTitle(String degreeTitle) {
        this.degreeTitle = degreeTitle;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isDiplomaImage() {
        return diplomaImage;
    }

    public void setDiplomaImage(boolean diplomaImage) {
        this.diplomaImage = diplomaImage;
    }

    public boolean isAppleWallet() {
        return appleWallet;
    }

    public void setAppleWallet(boolean appleWallet) {
        this.appleWallet = appleWallet;
    }

    public boolean isGoogleWallet() {
        return googleWallet;
    }

    public void setGoogleWallet(boolean googleWallet) {
        this.googleWallet = googleWallet;
    }

    public DiplomaDegreeStatus getDegreeStatus() {
        return degreeStatus;
    }

    public void setDegreeStatus(DiplomaDegreeStatus degreeStatus) {
        this.degreeStatus = degreeStatus;
    }

    public DiplomaStatus getStatus() {
        return status;
    }

    public void setStatus(DiplomaStatus status) {
        this.status = status;
    }

    /**
     * Enum fields print their constant names, such as DEGREE_AWARDED, or null. String fields are
     * single-quoted, so a null one appears as 'null'.
     */
    @Override
    public String toString() {
        return "Diploma{" +
                "diplomaId='" + diplomaId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", fullName='" + fullName + '\'' +
                ", degreeTitle='" + degreeTitle + '\'' +
                ", year='" + year + '\'' +
                ", verificationUrl='" + verificationUrl + '\'' +
                ", signature='" + signature + '\'' +
                ", diplomaImage=" + diplomaImage +
                ", appleWallet=" + appleWallet +
                ", googleWallet=" + googleWallet +
                ", degreeStatus=" + degreeStatus +
                ", status=" + status +
                '}';
    }
}
