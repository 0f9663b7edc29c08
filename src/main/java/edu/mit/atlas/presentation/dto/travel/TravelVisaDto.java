/*
 * Carries one visa record between JSON and the app through Jackson. Each field is bound by its
 * @JsonProperty to the JSON key of the same name, and the getters and setters are plain. Keys the
 * class does not declare are skipped instead of failing the read. Nothing is validated or
 * converted on the way in or out.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelVisaDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("mitId")
    private String mitId;
    @JsonProperty("profileId")
    private String profileId;
    /**
     * The code and the country name are independent strings; nothing here keeps them consistent
     * with each other.
     */
    @JsonProperty("countryCode")
    private String countryCode;
    @JsonProperty("country")
    private String country;
    /**
     * Both dates are held as the raw JSON strings, and nothing here parses or checks their format,
     * so any comparison or expiry check has to parse them first.
     */
    @JsonProperty("issueDate")
    private String issueDate;
    @JsonProperty("expiryDate")
    private String expiryDate;
    @JsonProperty("imageUrl")
    private String imageUrl;
    @JsonProperty("url")
    private String url;
    @JsonProperty("s3Key")
    private String s3Key;
    /**
     * Primitive, so a response that omits the key leaves it false rather than null.
     */
    @JsonProperty("active")
    private boolean active;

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
}
