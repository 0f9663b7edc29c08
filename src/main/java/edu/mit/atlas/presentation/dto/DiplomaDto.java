/*
 * Maps one diploma record from JSON: the person named, the degree and year, a verification_url and
 * signature, two status strings, and three flags read from the diploma_image, apple_wallet and
 * google_wallet keys. Jackson builds it through the empty constructor and the setters, skipping
 * unknown keys.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiplomaDto {
    /**
     * The JSON key id lands in diplomaId, so the JSON and the Java accessors use different names
     * for the same value.
     */
    @JsonProperty("id")
    private String diplomaId;

    @JsonProperty("event_id")
    private String eventId;

    @JsonProperty("full_name")
    private String fullName;

    @JsonProperty("degree_title")
    private String degreeTitle;

    /**
     * The year stays text exactly as received; this class applies no numeric check or range to it.
     */
    @JsonProperty("year")
    private String year;

    @JsonProperty("verification_url")
    private String verificationUrl;

    /**
     * The signature is stored as received, and nothing here checks it against the other fields.
     */
    @JsonProperty("signature")
    private String signature;

    /**
     * These three flags are primitives, so a missing key reads as false rather than null, and an
     * absent flag cannot be told apart from an explicit false.
     */
    @JsonProperty("diploma_image")
    private boolean diplomaImage;

    @JsonProperty("apple_wallet")
    private boolean appleWallet;

    @JsonProperty("google_wallet")
    private boolean googleWallet;

    /**
     * degree_status and status are separate keys, both plain strings; this class enforces no
     * allowed values for either.
     */
    @JsonProperty("degree_status")
    private String degreeStatus;

    @JsonProperty("status")
    private String status;

    public DiplomaDto() {
    }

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

    public String getDegreeStatus() {
        return degreeStatus;
    }

    public void setDegreeStatus(String degreeStatus) {
        this.degreeStatus = degreeStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
