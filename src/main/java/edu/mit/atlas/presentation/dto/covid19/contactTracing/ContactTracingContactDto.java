/*
 * Describes one contact attached to a contact-tracing case, mapped field by field to snake_case
 * JSON keys by Jackson. It carries the same case_guid key as ContactTracingCaseDto, next to its
 * own contact_guid. The isExternal flag sits beside two identifiers, mitId and extGuid. Values are
 * stored exactly as received, with dates kept as Strings.
 */
package edu.mit.atlas.presentation.dto.covid19.contactTracing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored instead of causing a deserialization error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactTracingContactDto {
    @JsonProperty("case_guid")
    private String caseGuid;
    @JsonProperty("contact_guid")
    private String contactGuid;
    /**
     * This is a primitive boolean, so a payload without is_external leaves it false, and a missing
     * value cannot be told apart from an explicit false.
     */
    @JsonProperty("is_external")
    private boolean isExternal;
    @JsonProperty("contact_date")
    private String contactDate;
    /**
     * Both identifiers are kept and neither is required by this class, so either may be null after
     * reading.
     */
    @JsonProperty("mit_id")
    private String mitId;
    @JsonProperty("ext_guid")
    private String extGuid;
    @JsonProperty("display_name")
    private String displayName;
    @JsonProperty("email_address")
    private String emailAddress;
    @JsonProperty("contact_number")
    private String contactNumber;
    @JsonProperty("department")
    private String department;

    public String getCaseGuid() {
        return caseGuid;
    }

    public void setCaseGuid(String caseGuid) {
        this.caseGuid = caseGuid;
    }

    public String getContactGuid() {
        return contactGuid;
    }

    public void setContactGuid(String contactGuid) {
        this.contactGuid = contactGuid;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public String getContactDate() {
        return contactDate;
    }

    public void setContactDate(String contactDate) {
        this.contactDate = contactDate;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getExtGuid() {
        return extGuid;
    }

    public void setExtGuid(String extGuid) {
        this.extGuid = extGuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public String toString() {
        // Includes every field, so the resulting string carries the contact's name, email address
        // and number wherever it is printed.
        return "ContactTracingContactDto{" +
                "caseGuid='" + caseGuid + '\'' +
                ", contactGuid='" + contactGuid + '\'' +
                ", isExternal=" + isExternal +
                ", contactDate='" + contactDate + '\'' +
                ", mitId='" + mitId + '\'' +
                ", extGuid='" + extGuid + '\'' +
                ", displayName='" + displayName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", department='" + department + '\'' +
                '}';
    }
}
