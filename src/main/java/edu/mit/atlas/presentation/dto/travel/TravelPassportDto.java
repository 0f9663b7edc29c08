/*
 * Carries one passport record to and from JSON via Jackson. It holds the holder's id and profile
 * id, number, nationality, issuing country, issue and expiry dates, imageUrl, url and s3Key, an
 * active flag, and audit fields. The travel profile object holds a list of these. All values pass
 * through plain getters and setters, so any date comparison or link resolution happens in callers.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra keys in the JSON are ignored, so reads tolerate added fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelPassportDto {
    @JsonProperty("id")
    private String id;
    /**
     * Unlike the string mitId on the profile, trip and contact objects, this one is a primitive
     * long, so a missing key reads as 0 rather than null.
     */
    @JsonProperty("mitId")
    private long mitId;
    @JsonProperty("profileId")
    private String profileId;
    @JsonProperty("passportNumber")
    private String passportNumber;
    @JsonProperty("nationality")
    private String nationality;
    @JsonProperty("country")
    private String country;
    /**
     * Issue and expiry dates are raw strings; nothing here parses them or checks that expiry comes
     * after issue.
     */
    @JsonProperty("issueDate")
    private String issueDate;
    @JsonProperty("expiryDate")
    private String expiryDate;
    /**
     * imageUrl, url and s3Key are three independent strings; no code here derives one from
     * another.
     */
    @JsonProperty("imageUrl")
    private String imageUrl;
    @JsonProperty("url")
    private String url;
    @JsonProperty("s3Key")
    private String s3Key;
    /**
     * A missing active key leaves the flag false, so an absent value cannot be told apart from an
     * explicit false.
     */
    @JsonProperty("active")
    private boolean active;
    @JsonProperty("createdBy")
    private String createdBy;
    @JsonProperty("createdOn")
    private String createdOn;
    @JsonProperty("updatedBy")
    private String updatedBy;
    @JsonProperty("updatedOn")
    private String updatedOn;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
