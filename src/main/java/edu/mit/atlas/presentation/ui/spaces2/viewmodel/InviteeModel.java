/*
 * Plain mutable holder for one invitee's identity and contact details. Every field is a String
 * that starts as null and is read and written only through its getter and setter, with no checks
 * or derived values. The class implements Serializable, and because every field is a String, the
 * whole object serializes as it is.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import java.io.Serializable;

/**
 * A person invited to a meeting: a member found by search or an external guest typed in.
 */
public class InviteeModel implements Serializable {

    private String id;
    /**
     * Kept as the raw id string; nothing here checks it against any list of known types.
     */
    private String individualTypeId;
    private String firstName;
    private String lastName;
    private String emailAddress;
    private String contactNumber;
    /**
     * Stored exactly as given; no getter builds it from the name or email fields.
     */
    private String dlcName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndividualTypeId() {
        return individualTypeId;
    }

    public void setIndividualTypeId(String individualTypeId) {
        this.individualTypeId = individualTypeId;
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

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getDlcName() {
        return dlcName;
    }

    public void setDlcName(String dlcName) {
        this.dlcName = dlcName;
    }
}
