/*
 * Six string keys, dob and the address parts, each with a getter and setter; all stay null until
 * set, and none is checked for format.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the user info for unobserved testing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19UnobservedUserInfoDto {
    /**
     * Kept as raw text; no format is parsed or enforced here.
     */
    @JsonProperty("dob")
    private String dob;
    @JsonProperty("address1")
    private String address1;
    /**
     * May be left null; no check ties it to address1.
     */
    @JsonProperty("address2")
    private String address2;
    @JsonProperty("city")
    private String city;
    @JsonProperty("state")
    private String state;
    /**
     * The field keeps the underscore of the JSON key, and so do getPostal_code and setPostal_code;
     * the annotation pins the key to postal_code whatever the accessors are named.
     */
    @JsonProperty("postal_code")
    private String postal_code;

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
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

    public String getPostal_code() {
        return postal_code;
    }

    public void setPostal_code(String postal_code) {
        this.postal_code = postal_code;
    }
}
