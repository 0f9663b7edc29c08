/*
 * Mutable data holder for one contact-tracing case: identifiers, the linked person, a contact
 * date, status and type pairs, and created and updated audit fields. Every field except person is
 * a plain String, so dates and ids are kept exactly as received and are never parsed or checked
 * here. Setters store whatever they are given, including null. Lists of these objects travel
 * inside ContactTracingCaseResponse.
 */
package edu.mit.atlas.domain.covid19.contactTracing;

public class ContactTracingCase {
    private String caseGuid;
    private String caseNumber;
    private ContactTracingCasePerson person;
    /**
     * Kept as text, unlike ContactTracingContact, which stores a Date and formats it on demand.
     * Callers must parse this value themselves if they need date arithmetic.
     */
    private String contactDate;
    private String medicalTestGuid;
    /**
     * statusId and caseStatus are set independently, and nothing in this class keeps them
     * consistent; the same holds for caseTypeId and caseType.
     */
    private String statusId;
    private String  caseStatus;
    private String caseTypeId;
    private String caseType;
    private String createdBy;
    /**
     * The created and updated audit fields are also raw strings, so their format is whatever the
     * source supplied.
     */
    private String createdOn;
    private String updatedBy;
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

    public ContactTracingCasePerson getPerson() {
        return person;
    }

    public void setPerson(ContactTracingCasePerson person) {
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

    public String getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(String caseStatus) {
        this.caseStatus = caseStatus;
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
        // Labels caseStatus as status rather than by its field name, so search logs for status=.
        // Null fields print as the word null inside quotes, for example caseGuid='null'. The
        // person field is appended through its own toString, without quotes.
        return "ContactTracingCase{" +
                "caseGuid='" + caseGuid + '\'' +
                ", caseNumber='" + caseNumber + '\'' +
                ", person=" + person +
                ", contactDate='" + contactDate + '\'' +
                ", medicalTestGuid='" + medicalTestGuid + '\'' +
                ", statusId='" + statusId + '\'' +
                ", status='" + caseStatus + '\'' +
                ", caseTypeId='" + caseTypeId + '\'' +
                ", caseType='" + caseType + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", createdOn='" + createdOn + '\'' +
                ", updatedBy='" + updatedBy + '\'' +
                ", updatedOn='" + updatedOn + '\'' +
                '}';
    }
}
