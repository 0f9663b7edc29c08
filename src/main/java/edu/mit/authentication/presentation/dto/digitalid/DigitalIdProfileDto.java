/*
 * The Jackson form of a person's profile: twelve String fields, each under a camelCase key equal
 * to its field name and each with a getter and setter. It has one field more than
 * DigitalIdProfile, kerberos. Keys the class does not name are dropped, and keys it names but the
 * body lacks are left null.
 */
package edu.mit.authentication.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DigitalIdProfileDto {
    @JsonProperty("department")
    private String department;
    /**
     * displayName is read as given, not built from firstName and lastName.
     */
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("initials")
    private String initials;
    @JsonProperty("lastName")
    private String lastName;
    /**
     * mitId is held as a String and never parsed, so its format is whatever the body holds.
     */
    @JsonProperty("mitId")
    private String mitId;
    /**
     * kerbName and kerberos come from two distinct keys and are kept apart. Nothing here copies
     * one into the other, so a body may fill either, both or neither.
     */
    @JsonProperty("kerbName")
    private String kerbName;
    @JsonProperty("kerberos")
    private String kerberos;
    @JsonProperty("officeLocation")
    private String officeLocation;
    /**
     * phoneNumber is kept as text, with no format check.
     */
    @JsonProperty("phoneNumber")
    private String phoneNumber;
    /**
     * source is a free string; no set of allowed values is checked.
     */
    @JsonProperty("source")
    private String source;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKerbName() {
        return kerbName;
    }

    public void setKerbName(String kerbName) {
        this.kerbName = kerbName;
    }

    public String getKerberos() {
        return kerberos;
    }

    public void setKerberos(String kerberos) {
        this.kerberos = kerberos;
    }

    public String getOfficeLocation() {
        return officeLocation;
    }

    public void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

}
