/*
 * Mutable holder for one diploma record, with getters and setters for each field and a toString
 * that prints every field. Nothing is checked on set, so every reference field may be null and
 * every flag is false until it is assigned.
 */
package edu.mit.atlas.domain;

public class Diploma {
    private String diplomaId;
    private String eventId;
    private String fullName;
    private String degreeTitle;
    /**
     * Kept as text; nothing here parses or validates it.
     */
    private String year;
    private String verificationUrl;
    private String signature;
    /**
     * This and the next two fields are plain flags with no link to the other fields.
     */
    private boolean diplomaImage;
    private boolean appleWallet;
    private boolean googleWallet;
    /**
     * getDtoStatus gives the lowercase name of this stage, and null stays null.
     */
    private DiplomaDegreeStatus degreeStatus;
    /**
     * DiplomaStatus.isShowUser tells whether this stage is flagged for the user; only REVIEWED and
     * CONFERRED are.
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
     * The output includes signature and verificationUrl in full, so logging a Diploma writes them
     * too.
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
