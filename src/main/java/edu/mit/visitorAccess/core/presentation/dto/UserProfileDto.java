/*
 * Holds the six name and identity strings of a user profile as plain fields. UserProfileDtoMapper
 * copies each of them to and from the domain UserProfile, and SearchDto returns a list of these. A
 * field added here is lost in both directions until the mapper copies it too.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileDto {

    /**
     * Any of the six may be null; no setter rejects it.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    private String department;
    private String krbName;
    private String mitId;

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

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }
}
