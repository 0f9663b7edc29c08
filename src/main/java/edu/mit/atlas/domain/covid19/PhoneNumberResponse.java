/*
 * Base response fields plus one nested PhoneNumber object, which stays null until set and is
 * returned as the same reference.
 */
package edu.mit.atlas.domain.covid19;

/**
 * Reply of pass/user_info/phone.
 */
public class PhoneNumberResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private PhoneNumber phoneNumber;

    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
