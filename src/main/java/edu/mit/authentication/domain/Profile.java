/*
 * Plain holder of four name strings. It is filled either by the four-argument constructor or field
 * by field through setters. Nothing checks the values, and displayName is never built from the
 * first and last names.
 */
package edu.mit.authentication.domain;

/**
 * The signed-in user's name details, kept in the settings.
 */
public class Profile {

    private String kerbId;
    private String firstName;
    private String lastName;
    private String displayName;

    /**
     * Leaves every field null until the setters fill them.
     */
    public Profile() {
    }

    /**
     * All four parameters are Strings, so the order kerbId, first, last, display is not checked by
     * the compiler.
     */
    public Profile(String kerbId, String firstName, String lastName, String displayName) {
        this.kerbId = kerbId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
    }

    public String getKerbId() {
        return kerbId;
    }

    public void setKerbId(String kerbId) {
        this.kerbId = kerbId;
    }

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
