/*
 * Holds one contact record bound to JSON through Jackson. Ids link it to a person, a trip and a
 * program, and it also carries name, phone, email, address, relation and type text. All ten fields
 * are strings that start null and stay null when their key is missing from the input. Only plain
 * getters and setters exist, so nothing here ties the trip and program ids together or checks the
 * phone or email format.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are ignored during reading, so the source can add fields without breaking
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelContactDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("mitId")
    private String mitId;
    /**
     * Trip and program ids are both plain strings; either, both or neither may be set, and nothing
     * here requires a choice between them.
     */
    @JsonProperty("tripId")
    private String tripId;
    @JsonProperty("programId")
    private String programId;
    @JsonProperty("contactName")
    private String contactName;
    @JsonProperty("phoneNumber")
    private String phoneNumber;
    @JsonProperty("emailAddress")
    private String emailAddress;
    @JsonProperty("contactAddress")
    private String contactAddress;
    @JsonProperty("contactRelation")
    private String contactRelation;
    /**
     * Free text with no fixed set of values enforced here.
     */
    @JsonProperty("contactType")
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
