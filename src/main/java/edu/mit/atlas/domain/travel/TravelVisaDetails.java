/*
 * Holds one visa record for a traveller and one country: issue and expiry dates, an active flag, a
 * stored image reference and the raw image bytes. It mirrors TravelPassportDetails but keeps mitId
 * as a String and carries no audit fields.
 */
package edu.mit.atlas.domain.travel;

public class TravelVisaDetails {
    private String id;
    private String mitId;
    private String profileId;
    /**
     * The country the visa is for, as a code string rather than a TravelCountry.
     */
    private String countryCode;
    private String issueDate;
    private String expiryDate;
    /**
     * imageUrl and s3Key are independent of visaImageRaw; either may be set without the other.
     */
    private String imageUrl;
    private String s3Key;
    private boolean active;
    /**
     * The getter and setter share the array reference, so edits to the returned array change this
     * record.
     */
    private byte[] visaImageRaw;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public byte[] getVisaImageRaw() {
        return visaImageRaw;
    }

    public void setVisaImageRaw(byte[] visaImageRaw) {
        this.visaImageRaw = visaImageRaw;
    }
}
