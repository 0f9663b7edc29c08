/*
 * Jackson form of the registration status, field for field like the domain Status except that the
 * account name is krbName here. Unknown properties are skipped, and nothing is derived from the
 * fields.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The registration status as the server sends it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusDto {

    private String firstName;
    private String lastName;
    private String middleName;
    private String email;
    private String mitId;
    private String nextStep;
    /**
     * Jackson binds the JSON property krbName through these accessors; the domain class calls it
     * kerbName, so copying must map it by hand.
     */
    private String krbName;
    /**
     * Primitive, so a reply without accountStatusCode yields 0.
     */
    private int accountStatusCode;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public int getAccountStatusCode() {
        return accountStatusCode;
    }

    public void setAccountStatusCode(int accountStatusCode) {
        this.accountStatusCode = accountStatusCode;
    }

    @Override
    public String toString() {
        // Prints every field with a null as "null"; unlike the domain Status there is no full-name
        // join here.
        return "StatusDto{" +
                "firstName=" + firstName +
                ", lastName=" + lastName +
                ", middleName=" + middleName +
                ", email=" + email +
                ", mitId=" + mitId +
                ", nextStep=" + nextStep +
                ", krbName=" + krbName +
                ", accountStatusCode=" + accountStatusCode +
                '}';
    }
}
