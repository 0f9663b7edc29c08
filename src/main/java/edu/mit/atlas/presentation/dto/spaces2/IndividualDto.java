/*
 * Describes a person as fifteen string properties whose JSON keys match the Java field names in
 * camelCase, unlike the snake_case keys used by several sibling types. InviteeDto nests it under
 * the individual key. Unknown keys are dropped on read, every absent key leaves its field null,
 * and no value's format is checked.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IndividualDto {
    /**
     * InviteeDto carries its own id next to this nested one; the two are separate fields, and
     * nothing here copies one into the other.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("mitId")
    private String mitId;

    /**
     * The type is held twice, as an id and as a display name, both stored as received; setting one
     * leaves the other unchanged.
     */
    @JsonProperty("individualTypeId")
    private String individualTypeId;

    @JsonProperty("individualTypeName")
    private String individualTypeName;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("middleName")
    private String middleName;

    @JsonProperty("emailAddress")
    private String emailAddress;

    @JsonProperty("cadenceTypeId")
    private String cadenceTypeId;

    @JsonProperty("contactNumber")
    private String contactNumber;

    @JsonProperty("personType")
    private String personType;

    /**
     * krbName and krbNameUpperCase are independent fields, and setKrbName does not derive or
     * update the upper-case copy, so a caller changing one must also set the other if the two are
     * to agree.
     */
    @JsonProperty("krbName")
    private String krbName;

    @JsonProperty("krbNameUpperCase")
    private String krbNameUpperCase;

    /**
     * dlcKey and dlcName likewise travel as a separate key and label, with no link enforced
     * between them.
     */
    @JsonProperty("dlcKey")
    private String dlcKey;

    @JsonProperty("dlcName")
    private String dlcName;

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

    public String getIndividualTypeId() {
        return individualTypeId;
    }

    public void setIndividualTypeId(String individualTypeId) {
        this.individualTypeId = individualTypeId;
    }

    public String getIndividualTypeName() {
        return individualTypeName;
    }

    public void setIndividualTypeName(String individualTypeName) {
        this.individualTypeName = individualTypeName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getCadenceTypeId() {
        return cadenceTypeId;
    }

    public void setCadenceTypeId(String cadenceTypeId) {
        this.cadenceTypeId = cadenceTypeId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getKrbNameUpperCase() {
        return krbNameUpperCase;
    }

    public void setKrbNameUpperCase(String krbNameUpperCase) {
        this.krbNameUpperCase = krbNameUpperCase;
    }

    public String getDlcKey() {
        return dlcKey;
    }

    public void setDlcKey(String dlcKey) {
        this.dlcKey = dlcKey;
    }

    public String getDlcName() {
        return dlcName;
    }

    public void setDlcName(String dlcName) {
        this.dlcName = dlcName;
    }

    @Override
    public String toString() {
        // Every field is quoted, so null prints as 'null' and an empty string as ''; the result
        // includes the email address and contact number in plain text.
        return "IndividualDto{" +
                "id='" + id + '\'' +
                ", mitId='" + mitId + '\'' +
                ", individualTypeId='" + individualTypeId + '\'' +
                ", individualTypeName='" + individualTypeName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", emailAddress='" + emailAddress + '\'' +
                ", cadenceTypeId='" + cadenceTypeId + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", personType='" + personType + '\'' +
                ", krbName='" + krbName + '\'' +
                ", krbNameUpperCase='" + krbNameUpperCase + '\'' +
                ", dlcKey='" + dlcKey + '\'' +
                ", dlcName='" + dlcName + '\'' +
                '}';
    }
}
