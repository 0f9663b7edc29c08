/*
 * Plain data model for a visitor invite: identity and contact details, validity dates, completion
 * flags and status strings. Besides getters and setters, getStatus derives a label from the expiry
 * date and the current clock, and getFullName picks a display name from the name or email fields.
 * The two date formats are static, shared by every instance, and built with the device's default
 * locale.
 */
package edu.mit.visitorAccess.core.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Invite {
    /**
     * The quoted 'T' and 'Z' are literal text, so the Z is matched as a character rather than read
     * as a zone offset, and times use the formatter's default time zone.
     */
    public static final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    /**
     * Space-separated date and time to the second, with no milliseconds and no zone.
     */
    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private String id;
    private String firstName;
    private String lastName;
    /**
     * Like the other boolean flags here, this stays false until its setter runs.
     */
    private boolean attestationCompleted;
    private String contactNumber;
    private String emailAddress;
    private Date inviteCreationDate;
    private Date inviteValidFrom;
    private Date inviteExpiryDate;
    private boolean waiverCompleted;
    private boolean active;
    private String permitStatus;
    /**
     * Held as a string, unlike the Date fields above, so no date parsing is applied to it in this
     * class.
     */
    private String lastAttestationDate;
    private String mitId;
    private boolean acceptedAcknowledgement;
    private String inviterKerb;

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

    public Date getInviteCreationDate() {
        return inviteCreationDate;
    }

    public void setInviteCreationDate(Date inviteCreationDate) {
        this.inviteCreationDate = inviteCreationDate;
    }

    public Date getInviteValidFrom() {
        return inviteValidFrom;
    }

    public void setInviteValidFrom(Date inviteValidFrom) {
        this.inviteValidFrom = inviteValidFrom;
    }

    public Date getInviteExpiryDate() {
        return inviteExpiryDate;
    }

    public void setInviteExpiryDate(Date inviteExpiryDate) {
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

    /**
     * Returns "Expired" only once the current time is strictly after inviteExpiryDate, e.g. an
     * expiry one hour ago; a null expiry or one still ahead gives "Ready". Neither inviteValidFrom
     * nor active is consulted.
     */
    public String getStatus() {
        if(inviteExpiryDate != null){
            Date now = new Date();
            if(now.after(inviteExpiryDate)){
                return "Expired";
            }
        }

        return "Ready";
    }

    public String getLastAttestationDate() {
        return lastAttestationDate;
    }

    public void setLastAttestationDate(String lastAttestationDate) {
        this.lastAttestationDate = lastAttestationDate;
    }

    /**
     * Uses "firstName lastName" when firstName is non-empty, e.g. "Ana" and "Lee" give "Ana Lee";
     * a null or empty firstName falls back to emailAddress and ignores lastName.
     */
    public String getFullName() {
        if(firstName != null && firstName.length() > 0){
            return this.firstName + " " + lastName;
        }

        return emailAddress;
    }

    /**
     * Upper-cases the first character and keeps the rest, e.g. "ana" becomes "Ana"; input must be
     * non-null and non-empty.
     */
    private String capitalize(String input) {
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }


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

    /**
     * Lists every field in declaration order, with string fields quoted and Date fields in Date's
     * own toString form.
     */
    @Override
    public String toString() {
        return "Invite{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", attestationCompleted=" + attestationCompleted +
                ", contactNumber='" + contactNumber + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", inviteCreationDate=" + inviteCreationDate +
                ", inviteValidFrom=" + inviteValidFrom +
                ", inviteExpiryDate=" + inviteExpiryDate +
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
