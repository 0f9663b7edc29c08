/*
 * Carries one exemption request between JSON and Java, together with the requester's contact
 * details and an optional attached file. Every JSON key is spelled exactly like its field name,
 * and @JsonProperty pins that key so a field rename would not change the wire format. Unknown
 * incoming keys are ignored, and missing keys leave Strings null and the int type 0. All dates,
 * statuses and file data stay plain strings copied without checks.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of an exemption request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExemptionDto {
    /**
     * Kept as a string, unlike the numeric type beside it.
     */
    @JsonProperty("id")
    private String id;
    /**
     * Numeric kind of exemption, 0 when the key is absent; typeName travels separately and is not
     * derived from it, so the two can disagree.
     */
    @JsonProperty("type")
    private int type;
    @JsonProperty("typeName")
    private String typeName;
    @JsonProperty("reason")
    private String reason;
    /**
     * status and statusText are independent strings; nothing here keeps one in step with the
     * other.
     */
    @JsonProperty("status")
    private String status;
    @JsonProperty("statusText")
    private String statusText;
    @JsonProperty("feedback")
    private String feedback;
    @JsonProperty("externalContractor")
    private String externalContractor;
    /**
     * imageKey and imageUrl are stored side by side with no link enforced between them, so either
     * may be null while the other is set.
     */
    @JsonProperty("imageKey")
    private String imageKey;
    @JsonProperty("imageUrl")
    private String imageUrl;
    /**
     * Name and content type describe an attached file but are not checked against each other or
     * against the image fields.
     */
    @JsonProperty("fileName")
    private String fileName;
    @JsonProperty("fileContentType")
    private String fileContentType;
    /**
     * Held as text, so no range or date validation happens on deserialization.
     */
    @JsonProperty("exemptFrom")
    private String exemptFrom;
    /**
     * Plain string, so sorting requests by it compares text, not dates, unless it is parsed first.
     */
    @JsonProperty("submissionDate")
    private String submissionDate;
    /**
     * The fields from mitId to personType describe the requester and are filled only from this
     * request's own JSON.
     */
    @JsonProperty("mitId")
    private String mitId;
    @JsonProperty("krbName")
    private String krbName;
    @JsonProperty("displayName")
    private String displayName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("phoneNumber")
    private String phoneNumber;
    /**
     * Birth date kept as a string, copied without parsing.
     */
    @JsonProperty("dateOfBirth")
    private String dateOfBirth;
    @JsonProperty("personAff")
    private String personAff;
    @JsonProperty("personType")
    private String personType;
    /**
     * Text value, not an enum; an unexpected status string passes through unchanged.
     */
    @JsonProperty("vaccinationStatus")
    private String vaccinationStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getExternalContractor() {
        return externalContractor;
    }

    public void setExternalContractor(String externalContractor) {
        this.externalContractor = externalContractor;
    }

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileContentType() {
        return fileContentType;
    }

    public void setFileContentType(String fileContentType) {
        this.fileContentType = fileContentType;
    }

    public String getExemptFrom() {
        return exemptFrom;
    }

    public void setExemptFrom(String exemptFrom) {
        this.exemptFrom = exemptFrom;
    }

    public String getSubmissionDate() {
        return submissionDate;
    }

    public void setSubmissionDate(String submissionDate) {
        this.submissionDate = submissionDate;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPersonAff() {
        return personAff;
    }

    public void setPersonAff(String personAff) {
        this.personAff = personAff;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getVaccinationStatus() {
        return vaccinationStatus;
    }

    public void setVaccinationStatus(String vaccinationStatus) {
        this.vaccinationStatus = vaccinationStatus;
    }
}
