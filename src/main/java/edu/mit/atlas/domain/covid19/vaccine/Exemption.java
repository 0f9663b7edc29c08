/*
 * Records one vaccine exemption request as plain fields: what kind it is and why, its review state
 * and feedback, an attached file, and the requesting person's identity and contact details. Every
 * value except type is a string, including all dates, so no parsing or validation happens here and
 * the format is whatever was set. Getters return the fields as stored, with no defaults beyond
 * null and 0.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A request for exemption from a vaccine requirement.
 */
public class Exemption {
    private String id;
    /**
     * An int code that is 0 when unset; typeName holds its display text, and the two are set
     * separately, so nothing keeps them in step.
     */
    private int type;
    private String typeName;
    private String reason;
    /**
     * status and statusText are separate fields set independently, so a change to one does not
     * update the other.
     */
    private String status;
    private String statusText;
    private String feedback;
    private String externalContractor;
    /**
     * imageKey and imageUrl are independent strings; setting one leaves the other unchanged.
     */
    private String imageKey;
    private String imageUrl;
    /**
     * fileName and fileContentType describe the attached file as given; nothing checks that the
     * type matches the name.
     */
    private String fileName;
    private String fileContentType;
    /**
     * exemptFrom and submissionDate are text; compare them only after parsing, since string order
     * need not match date order.
     */
    private String exemptFrom;
    private String submissionDate;
    /**
     * The person fields from here down describe the requester and are copied as given; none is
     * checked or normalised.
     */
    private String mitId;
    private String krbName;
    private String displayName;
    private String email;
    private String phoneNumber;
    /**
     * Held as text like the other dates, so its format is set by whoever fills it.
     */
    private String dateOfBirth;
    private String personAff;
    private String personType;
    /**
     * A plain string kept apart from status and statusText; setting one does not change the
     * others.
     */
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
