/*
 * The user's registration state in domain form: whatever ApiResponseBase carries, plus names,
 * email, identifiers, the next step and a numeric account status code. getFullName joins the name
 * parts into one display string.
 */
package edu.mit.registration.core.domain;

import edu.mit.registration.core.domain.api.ApiResponseBase;

/**
 * The registration status of the user: who they are and which step comes next.
 */
public class Status extends ApiResponseBase {

    private String firstName;
    private String lastName;
    private String middleName;
    private String email;
    private String mitId;
    private String nextStep;
    /**
     * Named kerbName here while StatusDto calls it krbName, so any copy between the two must map
     * this field explicitly.
     */
    private String kerbName;
    /**
     * Primitive, so it reads 0 until set.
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

    public String getKerbName() {
        return kerbName;
    }

    public void setKerbName(String kerbName) {
        this.kerbName = kerbName;
    }

    public int getAccountStatusCode() {
        return accountStatusCode;
    }

    public void setAccountStatusCode(int accountStatusCode) {
        this.accountStatusCode = accountStatusCode;
    }

    /**
     * First, middle (when there is one) and last name, separated by single spaces.
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        // Fixed order first, middle, last; e.g. first " a ", middle "  " and last "b" give "a b".
        for (String part : new String[]{firstName, middleName, lastName}) {
            // Null and blank parts are skipped entirely, so no double spaces appear; if all three
            // are skipped the result is the empty string, not null.
            if (part != null && !part.trim().isEmpty()) {
                if (sb.length() > 0) {
                    // The space goes before each part except the first one written, so there is
                    // never a leading or trailing space.
                    sb.append(' ');
                }
                // Appends the trimmed part, so spaces inside the fields never reach the edges of
                // the result.
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }
}
