/*
 * A Jackson target with a getter and setter per field. It maps the snake_case keys given_name and
 * family_name to camelCase fields; the other four keys match their field names. It carries the
 * same six fields as CognitoUser, which has no annotations.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth 2 userInfo endpoint's answer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CognitoUserDto {

    /**
     * Any key missing from the body leaves its field null, since nothing here marks a property as
     * required. sub is the subject claim that OpenID Connect userinfo responses carry.
     */
    @JsonProperty("sub")
    private String sub;

    @JsonProperty("email")
    private String email;

    @JsonProperty("given_name")
    private String givenName;

    @JsonProperty("family_name")
    private String familyName;

    @JsonProperty("name")
    private String name;

    @JsonProperty("username")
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
