/*
 * Holds one passport record for a traveller: number, nationality, issue and expiry dates, an
 * active flag, audit fields, a stored image reference and the raw image bytes. Unlike
 * TravelVisaDetails and TravelTrip, it keeps mitId as a long, so moving ids between these classes
 * needs a conversion.
 */
package edu.mit.atlas.domain.travel;

public class TravelPassportDetails {
    private String id;
    /**
     * A primitive long, so it reads as 0 when never set and can't be null, and a 0 can't be told
     * apart from a missing id.
     */
    private long mitId;
    private String profileId;
    private String passportNumber;
    private String nationality;
    /**
     * Issue and expiry dates are strings and are not parsed, so any expiry check needs parsing
     * elsewhere.
     */
    private String issueDate;
    private String expiryDate;
    /**
     * imageUrl and s3Key locate a stored image, while passportImageRaw holds bytes in memory;
     * nothing here keeps the two in step.
     */
    private String imageUrl;
    private String s3Key;
    /**
     * Defaults to false, so a record built without setting it reads as inactive.
     */
    private boolean active;
    private String createdBy;
    private String createdOn;
    private String updatedBy;
    /**
     * The getter and setter pass the array reference itself, so writing into the returned array
     * changes this record.
     */
    private byte[] passportImageRaw;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMitId() {
        return mitId;
    }

    public void setMitId(long mitId) {
        this.mitId = mitId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getPassportNumber() {
        return passportNumber;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportNumber = passportNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getS3Key() {
        return s3Key;
    }

    public void setS3Key(String s3Key) {
        this.s3Key = s3Key;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public byte[] getPassportImageRaw() {
        return passportImageRaw;
    }

    public void setPassportImageRaw(byte[] passportImageRaw) {
        this.passportImageRaw = passportImageRaw;
    }
}
