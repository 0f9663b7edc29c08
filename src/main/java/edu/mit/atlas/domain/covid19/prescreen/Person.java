/*
 * Mutable record of one person's identity, contact, address, household link, job role and status
 * flags, with a getter and setter per field plus two helpers. isIncomplete checks five fields for
 * a missing or whitespace-only value, and sanitise normalises eight fields in place by trimming
 * them and turning blank ones into null. Both rest on the private blank test, so a value counts as
 * missing by the same rule in each. Running sanitise first does not change what isIncomplete
 * returns: trimmed non-blank text stays non-blank, and blank text becomes null, which is still
 * blank.
 */
package edu.mit.atlas.domain.covid19.prescreen;

/**
 * The user or one of the family members in the vaccine prescreening.
 */
public class Person {
    private String personGuid;
    private String mitId;
    private String kerbName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String dateOfBirth;
    private String emailAddress;
    private String bestPhone;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    /**
     * Nothing here keeps the mainPerson flag and the two main-person id fields consistent with
     * each other; each is set on its own.
     */
    private boolean mainPerson;
    private String mainPersonGuid;
    private String mainPersonMitId;
    /**
     * Relationship and job role each come as an id and a name stored separately. Setting one does
     * not update the other, so the two can disagree.
     */
    private int relationshipTypeId;
    private String relationshipTypeName;
    private int jobRoleTypeId;
    private String jobRoleTypeName;
    private String lastTest;
    /**
     * Primitive flags, false until set.
     */
    private boolean dataUpdateInProgress;
    private boolean housingCheckedIn;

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

    public boolean isHousingCheckedIn() {
        return housingCheckedIn;
    }

    public void setHousingCheckedIn(boolean housingCheckedIn) {
        this.housingCheckedIn = housingCheckedIn;
    }

    /**
     * A member shown in the family list lacks details when a name, the date of birth, the email
     * address or the phone number is missing.
     */
    public boolean isIncomplete() {
        // Short-circuits at the first blank field. For example, firstName "x" with lastName "  "
        // returns true at lastName without reading the rest. Middle name, address fields, ids and
        // guids are not checked, so a person missing only those counts as complete.
        return blank(firstName) || blank(lastName) || blank(dateOfBirth) || blank(emailAddress) || blank(bestPhone);
    }

    /**
     * Trims the text fields the form fills and turns empty ones into null.
     */
    public void sanitise() {
        // Each listed field is replaced by its trimmed value: " 555 " becomes "555", and "   " or
        // "" becomes null. Fields not listed, among them kerbName, middleName, the address fields
        // and mainPersonGuid, keep whatever text they hold.
        mitId = clean(mitId);
        firstName = clean(firstName);
        lastName = clean(lastName);
        dateOfBirth = clean(dateOfBirth);
        bestPhone = clean(bestPhone);
        emailAddress = clean(emailAddress);
        mainPersonMitId = clean(mainPersonMitId);
        personGuid = clean(personGuid);
    }

    /**
     * True for null, empty, or text made only of characters String.trim removes (code points up to
     * U+0020). Text made only of other space characters, such as a no-break space, therefore
     * counts as present.
     */
    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Trims again after blank has already trimmed once. The result is null for blank input and the
     * trimmed text otherwise, so cleaning an already cleaned value returns it unchanged.
     */
    private static String clean(String s) {
        return blank(s) ? null : s.trim();
    }
}
