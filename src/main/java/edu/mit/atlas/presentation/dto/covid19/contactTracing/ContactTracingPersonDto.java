/*
 * Maps seven snake_case keys onto camelCase string fields, each with a getter and setter. Every
 * value, dates included, is kept as raw text: nothing here parses, validates or requires any
 * field, so absent keys stay null.
 */
package edu.mit.atlas.presentation.dto.covid19.contactTracing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the person of a contact-tracing case.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactTracingPersonDto {
    /**
     * mit_id and kerberos are separate keys; nothing here keeps them consistent with each other or
     * with email.
     */
    @JsonProperty("mit_id")
    private String mitId;
    @JsonProperty("kerberos")
    private String kerberos;
    @JsonProperty("display_name")
    private String displayName;
    /**
     * Any string is accepted; no fixed set of values is enforced.
     */
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("phone_number")
    private String phoneNumber;
    @JsonProperty("email")
    private String email;
    /**
     * Kept as text exactly as sent; no date format is checked here.
     */
    @JsonProperty("date_of_birth")
    private String dateOfBirth;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKerberos() {
        return kerberos;
    }

    public void setKerberos(String kerberos) {
        this.kerberos = kerberos;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }
}
