/*
 * Holds one contact-tracing case as Jackson reads it from JSON or writes it to JSON, with each
 * field tied to a snake_case key by @JsonProperty. The case nests a ContactTracingPersonDto under
 * "person", so deserializing a case also builds that nested object, and toString prints it through
 * the person's own toString. Every other value is kept as a String, including dates and ids, so no
 * parsing or format check happens here. Getters and setters are the only access, and nothing is
 * validated or derived.
 */
package edu.mit.atlas.presentation.dto.covid19.contactTracing;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that match no field are skipped rather than failing deserialization,
 * so extra keys in a payload do not stop the case from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactTracingCaseDto {
    @JsonProperty("case_guid")
    private String caseGuid;
    @JsonProperty("case_number")
    private String caseNumber;
    @JsonProperty("person")
    private ContactTracingPersonDto person;
    @JsonProperty("contact_date")
    private String contactDate;
    @JsonProperty("medical_test_guid")
    private String medicalTestGuid;
    /**
     * The status id and the readable status arrive as two separate keys, as do case_type_id and
     * case_type; nothing here keeps each pair consistent, so setting one leaves the other
     * unchanged.
     */
    @JsonProperty("status_id")
    private String statusId;
    @JsonProperty("status")
    private String status;
    @JsonProperty("case_type_id")
    private String caseTypeId;
    @JsonProperty("case_type")
    private String caseType;

    /**
     * The four audit fields are plain Strings; createdOn and updatedOn are not parsed, so their
     * format is whatever the JSON held.
     */
    @JsonProperty("created_by")
    private String createdBy;
    @JsonProperty("created_on")
    private String createdOn;
    @JsonProperty("updated_by")
    private String updatedBy;
    @JsonProperty("updated_on")
    private String updatedOn;

    public String getCaseGuid() {
        return caseGuid;
    }

    public void setCaseGuid(String caseGuid) {
        this.caseGuid = caseGuid;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    /**
     * Returns the nested object as it was deserialized, which is null when the JSON had no person
     * key.
     */
    public ContactTracingPersonDto getPerson() {
        return person;
    }

    public void setPerson(ContactTracingPersonDto person) {
        this.person = person;
    }

    public String getContactDate() {
        return contactDate;
    }

    public void setContactDate(String contactDate) {
        this.contactDate = contactDate;
    }

    public String getMedicalTestGuid() {
        return medicalTestGuid;
    }

    public void setMedicalTestGuid(String medicalTestGuid) {
        this.medicalTestGuid = medicalTestGuid;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCaseTypeId() {
        return caseTypeId;
    }

    public void setCaseTypeId(String caseTypeId) {
        this.caseTypeId = caseTypeId;
    }

    public String getCaseType() {
        return caseType;
    }

    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    @Override
    public String toString() {
        // Prints every field with strings in single quotes; the nested person is rendered by its
        // own toString, or as null when it is absent.
        return "ContactTracingCaseDto{" +
                "caseGuid='" + caseGuid + '\'' +
                ", caseNumber='" + caseNumber + '\'' +
                ", person=" + person +
                ", contactDate='" + contactDate + '\'' +
                ", medicalTestGuid='" + medicalTestGuid + '\'' +
                ", statusId='" + statusId + '\'' +
                ", status='" + status + '\'' +
                ", caseTypeId='" + caseTypeId + '\'' +
                ", caseType='" + caseType + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", updatedBy='" + updatedBy + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                '}';
    }
}
