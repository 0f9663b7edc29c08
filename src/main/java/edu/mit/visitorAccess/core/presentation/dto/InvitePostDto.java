/*
 * Carries an invitation request: how to reach the invitee by phone or email, and the span during
 * which the invite holds, with both times kept as the raw strings sent. Jackson fills it and skips
 * unknown properties, and toString prints every field, contact details included.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InvitePostDto {

    private String contactNumber;
    private String emailAddress;
    /**
     * Neither time is parsed here or compared with expiresAt.
     */
    private String validFrom;
    private String expiresAt;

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

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public String toString() {
        return "InvitePostDto{" +
                "contactNumber=" + contactNumber +
                ", emailAddress=" + emailAddress +
                ", validFrom=" + validFrom +
                ", expiresAt=" + expiresAt +
                '}';
    }
}
