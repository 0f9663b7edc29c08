/*
 * Mutable holder of seven text fields about one person, each with a plain getter and setter.
 * Nothing is validated, trimmed or derived, and every field stays null until set.
 */
package edu.mit.atlas.domain.covid19.contactTracing;

/**
 * The person a contact-tracing case is about.
 */
public class ContactTracingCasePerson {
    /**
     * mitId and kerberos are separate identifiers kept side by side; nothing here links them or
     * checks one against the other.
     */
    private String mitId;
    private String kerberos;
    private String displayName;
    private String gender;
    private String phoneNumber;
    private String email;
    /**
     * Kept as text rather than a date type, so nothing is parsed here and any format the caller
     * provides is stored.
     */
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
