/*
 * Holds a visitor's name, contact details, inviterKerb value and two completion flags, and is
 * nested in CheckinDto's visitor field. Its JSON keys are the same camelCase names InviteDto uses
 * for these values. It has no id, dates or status, and unknown keys are skipped, so an
 * invite-shaped JSON object parses into it with the extra keys dropped.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisitorDto {
    /**
     * All string fields start null; the class neither trims nor checks them, so empty strings and
     * nulls pass through as given.
     */
    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("contactNumber")
    private String contactNumber;

    @JsonProperty("emailAddress")
    private String emailAddress;

    @JsonProperty("inviterKerb")
    private String inviterKerb;

    /**
     * Both flags default to false, so a visitor parsed from JSON without these keys reads false
     * for each.
     */
    @JsonProperty("acceptedAcknowledgement")
    private boolean acceptedAcknowledgement;

    @JsonProperty("attestationCompleted")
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

    public String getInviterKerb() {
        return inviterKerb;
    }

    public void setInviterKerb(String inviterKerb) {
        this.inviterKerb = inviterKerb;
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

    /**
     * Prints all fields, including the contact number and email address, so logging a VisitorDto,
     * or a CheckinDto that nests one, records them.
     */
    @Override
    public String toString() {
        return "VisitorDto{" +
            "firstName='" + firstName + '\'' +
            ", lastName='" + lastName + '\'' +
            ", contactNumber='" + contactNumber + '\'' +
            ", emailAddress='" + emailAddress + '\'' +
            ", inviterKerb='" + inviterKerb + '\'' +
            ", acceptedAcknowledgement=" + acceptedAcknowledgement +
            ", attestationCompleted=" + attestationCompleted +
            '}';
    }
}
