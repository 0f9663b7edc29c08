/*
 * Holds one contact person for a traveller, with name, phone, email, address and relation as free
 * strings. It links to its owner through the mitId, tripId and programId strings, none of which is
 * required here, so a contact can point at a trip, a program, both or neither.
 */
package edu.mit.atlas.domain.travel;

public class TravelContact {
    private String id;
    private String mitId;
    /**
     * Trip and program links are bare ids; no object is loaded or checked through them.
     */
    private String tripId;
    private String programId;
    private String contactName;
    /**
     * Phone, email and address are stored exactly as given, with no format check.
     */
    private String phoneNumber;
    private String emailAddress;
    private String contactAddress;
    private String contactRelation;
    /**
     * Free text with no allowed values checked here; code that branches on the kind of contact
     * must compare against what the data source sends.
     */
    private String contactType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public String getContactRelation() {
        return contactRelation;
    }

    public void setContactRelation(String contactRelation) {
        this.contactRelation = contactRelation;
    }

    public String getContactType() {
        return contactType;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }
}
