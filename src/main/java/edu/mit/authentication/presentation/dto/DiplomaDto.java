/*
 * Holds one diploma record as Jackson reads it from JSON, mapping snake_case keys onto camelCase
 * fields and ignoring unknown keys. The class only stores values and has no logic of its own.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiplomaDto {

	/**
	 * The JSON key is "id", but the field and its accessors are named diplomaId.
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
	 * The year is kept as text, as given, not as a number.
	 */
	@JsonProperty("year")
	private String year;

	@JsonProperty("verification_url")
	private String verificationUrl;

	@JsonProperty("signature")
	private String signature;

	/**
	 * A flag rather than image data. When the key is absent it stays false, the default of a
	 * primitive boolean.
	 */
	@JsonProperty("diploma_image")
	private boolean diplomaImage;

	/**
	 * Like the other boolean flags here, this stays false when its key is missing from the JSON.
	 */
	@JsonProperty("apple_wallet")
	private boolean appleWallet;

	@JsonProperty("google_wallet")
	private boolean googleWallet;

	/**
	 * degree_status and status are two separate strings, each stored as received, and neither is
	 * checked against a set of values.
	 */
	@JsonProperty("degree_status")
	private String degreeStatus;

	@JsonProperty("status")
	private String status;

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
