/*
 * Holds one person record of the vaccine prescreening as Jackson reads and writes it, mapping each
 * snake_case JSON key to a camelCase field through @JsonProperty. Unknown keys in incoming JSON
 * are skipped instead of failing the read, so the payload may carry more fields than are listed
 * here. Every value is copied as given: the setters neither check nor convert, dates and the test
 * value stay plain strings, and keys absent from the input leave Strings null, ints 0 and booleans
 * false. The main_person flag and the two main-person keys travel together, but nothing here ties
 * their values to each other.
 */
package edu.mit.atlas.presentation.dto.covid19.prescreen;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a person of the vaccine prescreening.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonDto {
    /**
     * Identifier of the record, kept as an opaque string; no format check is made here.
     */
    @JsonProperty("person_guid")
    private String personGuid;
    @JsonProperty("mit_id")
    private String mitId;
    @JsonProperty("kerb_name")
    private String kerbName;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("middle_name")
    private String middleName;
    @JsonProperty("last_name")
    private String lastName;
    /**
     * Stays text: Jackson does not parse it into a date, so whatever format the sender uses
     * reaches callers unchanged.
     */
    @JsonProperty("date_of_birth")
    private String dateOfBirth;
    @JsonProperty("email_address")
    private String emailAddress;
    /**
     * Single phone string; no normalization of digits or separators happens on read or write.
     */
    @JsonProperty("best_phone")
    private String bestPhone;
    /**
     * The postal address spans address1 through country, and any part may be null when its key is
     * missing.
     */
    @JsonProperty("address1")
    private String address1;
    @JsonProperty("address2")
    private String address2;
    @JsonProperty("city")
    private String city;
    @JsonProperty("state")
    private String state;
    @JsonProperty("postal_code")
    private String postalCode;
    @JsonProperty("country")
    private String country;
    /**
     * Primitive, so an absent key reads as false rather than null; callers cannot tell a flag that
     * was not sent from one sent as false.
     */
    @JsonProperty("main_person")
    private boolean mainPerson;
    /**
     * Filled independently of main_person; a record may carry these keys whatever the flag says.
     */
    @JsonProperty("main_person_guid")
    private String mainPersonGuid;
    @JsonProperty("main_person_mit_id")
    private String mainPersonMitId;
    /**
     * Id and name arrive as two separate keys and are not cross-checked, so the name may disagree
     * with the id; a missing id reads as 0.
     */
    @JsonProperty("relationship_type_id")
    private int relationshipTypeId;
    @JsonProperty("relationship_type_name")
    private String relationshipTypeName;
    /**
     * Same pairing as the relationship fields: the int defaults to 0 and the name to null when
     * absent.
     */
    @JsonProperty("job_role_type_id")
    private int jobRoleTypeId;
    @JsonProperty("job_role_type_name")
    private String jobRoleTypeName;
    /**
     * Raw text copied as received; no parsing happens here.
     */
    @JsonProperty("last_test")
    private String lastTest;
    /**
     * Another primitive flag: false both when sent as false and when the key is missing.
     */
    @JsonProperty("data_update_in_progress")
    private boolean dataUpdateInProgress;
    @JsonProperty("checked_in")
    private boolean checkedIn;

    public String getPersonGuid() {
        return personGuid;
    }

    public void setPersonGuid(String personGuid) {
        this.personGuid = personGuid;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getKerbName() {
        return kerbName;
    }

    public void setKerbName(String kerbName) {
        this.kerbName = kerbName;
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

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getBestPhone() {
        return bestPhone;
    }

    public void setBestPhone(String bestPhone) {
        this.bestPhone = bestPhone;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isMainPerson() {
        return mainPerson;
    }

    public void setMainPerson(boolean mainPerson) {
        this.mainPerson = mainPerson;
    }

    public String getMainPersonGuid() {
        return mainPersonGuid;
    }

    public void setMainPersonGuid(String mainPersonGuid) {
        this.mainPersonGuid = mainPersonGuid;
    }

    public String getMainPersonMitId() {
        return mainPersonMitId;
    }

    public void setMainPersonMitId(String mainPersonMitId) {
        this.mainPersonMitId = mainPersonMitId;
    }

    public int getRelationshipTypeId() {
        return relationshipTypeId;
    }

    public void setRelationshipTypeId(int relationshipTypeId) {
        this.relationshipTypeId = relationshipTypeId;
    }

    public String getRelationshipTypeName() {
        return relationshipTypeName;
    }

    public void setRelationshipTypeName(String relationshipTypeName) {
        this.relationshipTypeName = relationshipTypeName;
    }

    public int getJobRoleTypeId() {
        return jobRoleTypeId;
    }

    public void setJobRoleTypeId(int jobRoleTypeId) {
        this.jobRoleTypeId = jobRoleTypeId;
    }

    public String getJobRoleTypeName() {
        return jobRoleTypeName;
    }

    public void setJobRoleTypeName(String jobRoleTypeName) {
        this.jobRoleTypeName = jobRoleTypeName;
    }

    public String getLastTest() {
        return lastTest;
    }

    public void setLastTest(String lastTest) {
        this.lastTest = lastTest;
    }

    public boolean isDataUpdateInProgress() {
        return dataUpdateInProgress;
    }

    public void setDataUpdateInProgress(boolean dataUpdateInProgress) {
        this.dataUpdateInProgress = dataUpdateInProgress;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }
}
