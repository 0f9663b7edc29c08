/*
 * A plain mutable bean with six String fields and a getter and setter for each. It has the same
 * fields as CognitoUserDto but no JSON annotations, so nothing here ties it to wire keys such as
 * given_name. Nothing is validated, and nothing enforces that sub, or any other field, is present.
 */
package edu.mit.authentication.domain.cognito;

/**
 * The signed-in user as the userInfo endpoint describes it.
 */
public class CognitoUser {

    /**
     * Each field stays null until its setter is called; no constructor here sets any of them.
     */
    private String sub;

    private String email;

    private String givenName;

    private String familyName;

    private String name;

    private String username;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
