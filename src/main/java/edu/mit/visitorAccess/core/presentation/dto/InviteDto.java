/*
 * Describes one visitor invite: the visitor's name and contact details, its id, its validity
 * dates, the attestation, waiver and acknowledgement flags, the permit status and the inviterKerb
 * value. Jackson binds each field to a camelCase JSON key of the same name and skips unknown keys.
 * The dates and the status are kept as plain strings, so this class does no parsing, ordering or
 * range check on them.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteDto {
    /**
     * The invite id is a String, so ids that look numeric are compared as text; for example "010"
     * and "10" differ.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    /**
     * Boolean flags default to false, so JSON that omits attestationCompleted, waiverCompleted,
     * active or acceptedAcknowledgement yields false, the same as an explicit false.
     */
    @JsonProperty("attestationCompleted")
    private boolean attestationCompleted;

    @JsonProperty("contactNumber")
    private String contactNumber;

    @JsonProperty("emailAddress")
    private String emailAddress;

    /**
     * The three invite dates are free-form strings; nothing here checks that inviteValidFrom comes
     * before inviteExpiryDate or that either one parses as a date.
     */
    @JsonProperty("inviteCreationDate")
    private String inviteCreationDate;

    @JsonProperty("inviteValidFrom")
    private String inviteValidFrom;

    @JsonProperty("inviteExpiryDate")
    private String inviteExpiryDate;

    @JsonProperty("waiverCompleted")
    private boolean waiverCompleted;

    @JsonProperty("active")
    private boolean active;

    /**
     * Any string is accepted here; this class does not define the allowed status values.
     */
    @JsonProperty("permitStatus")
    private String permitStatus;

    /**
     * Stored as a string, like the invite dates, and set apart from attestationCompleted; nothing
     * here keeps the two consistent.
     */
    @JsonProperty("lastAttestationDate")
    private String lastAttestationDate;

    @JsonProperty("mitId")
    private String mitId;

    /**
     * acceptedAcknowledgement and inviterKerb use the same JSON keys as VisitorDto, as do the
     * name, contact and attestationCompleted fields, so every VisitorDto key is also an InviteDto
     * key.
     */
    @JsonProperty("acceptedAcknowledgement")
    private boolean acceptedAcknowledgement;

    @JsonProperty("inviterKerb")
    private String inviterKerb;

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public boolean isAcceptedAcknowledgement() {
        return acceptedAcknowledgement;
    }

    public void setAcceptedAcknowledgement(boolean acceptedAcknowledgement) {
        this.acceptedAcknowledgement = acceptedAcknowledgement;
    }

    public String getInviterKerb() {
        return inviterKerb;
    }

    public void setInviterKerb(String inviterKerb) {
        this.inviterKerb = inviterKerb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public boolean isAttestationCompleted() {
        return attestationCompleted;
    }

    public void setAttestationCompleted(boolean attestationCompleted) {
        this.attestationCompleted = attestationCompleted;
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

    public String getInviteCreationDate() {
        return inviteCreationDate;
    }

    public void setInviteCreationDate(String inviteCreationDate) {
        this.inviteCreationDate = inviteCreationDate;
    }

    public String getInviteValidFrom() {
        return inviteValidFrom;
    }

    public void setInviteValidFrom(String inviteValidFrom) {
        this.inviteValidFrom = inviteValidFrom;
    }

    public String getInviteExpiryDate() {
        return inviteExpiryDate;
    }

    public void setInviteExpiryDate(String inviteExpiryDate) {
        this.inviteExpiryDate = inviteExpiryDate;
    }

    public boolean isWaiverCompleted() {
        return waiverCompleted;
    }

    public void setWaiverCompleted(boolean waiverCompleted) {
        this.waiverCompleted = waiverCompleted;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getPermitStatus() {
        return permitStatus;
    }

    public void setPermitStatus(String permitStatus) {
        this.permitStatus = permitStatus;
    }

    public String getLastAttestationDate() {
        return lastAttestationDate;
    }

    public void setLastAttestationDate(String lastAttestationDate) {
        this.lastAttestationDate = lastAttestationDate;
    }

    /**
     * Prints every field, including the contact number and email address, so any log line built
     * from it carries those values.
     */
    @Override
    public String toString() {
        return "InviteDto{" +
            "id='" + id + '\'' +
            ", firstName='" + firstName + '\'' +
            ", lastName='" + lastName + '\'' +
            ", attestationCompleted=" + attestationCompleted +
            ", contactNumber='" + contactNumber + '\'' +
            ", emailAddress='" + emailAddress + '\'' +
            ", inviteCreationDate='" + inviteCreationDate + '\'' +
            ", inviteValidFrom='" + inviteValidFrom + '\'' +
            ", inviteExpiryDate='" + inviteExpiryDate + '\'' +
            ", waiverCompleted=" + waiverCompleted +
            ", active=" + active +
            ", permitStatus='" + permitStatus + '\'' +
            ", lastAttestationDate='" + lastAttestationDate + '\'' +
            ", mitId='" + mitId + '\'' +
            ", acceptedAcknowledgement=" + acceptedAcknowledgement +
            ", inviterKerb='" + inviterKerb + '\'' +
            '}';
    }
}
