/*
 * One string under phone_number, stored as given with no format or length check; null until set or
 * when the key is missing.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the user's phone number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneNumberDto {
    @JsonProperty("phone_number")
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
