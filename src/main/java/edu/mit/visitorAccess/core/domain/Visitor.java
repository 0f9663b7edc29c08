/*
 * Holds a visitor's first and last name, contact number, email address, kerb and two flags as
 * plain fields with no checks. Checkin carries one of these as the visitor a check-in concerns.
 */
package edu.mit.visitorAccess.core.domain;

public class Visitor {

    private String firstName;
    private String lastName;
    /**
     * Any text; no format is checked for the number or the email address.
     */
    private String contactNumber;
    private String emailAddress;
    private String kerb;
    /**
     * Both flags are false until set, and nothing here ties one to the other.
     */
    private boolean acceptedAcknowledgement;
    private boolean attestationCompleted;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getKerb() {
        return kerb;
    }

    public void setKerb(String kerb) {
        this.kerb = kerb;
    }

    public boolean isAcceptedAcknowledgement() {
        return acceptedAcknowledgement;
    }

    public void setAcceptedAcknowledgement(boolean acceptedAcknowledgement) {
        this.acceptedAcknowledgement = acceptedAcknowledgement;
    }

    public boolean isAttestationCompleted() {
        return attestationCompleted;
    }

    public void setAttestationCompleted(boolean attestationCompleted) {
        this.attestationCompleted = attestationCompleted;
    }
}
