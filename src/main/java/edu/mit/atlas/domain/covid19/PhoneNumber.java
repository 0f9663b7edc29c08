package edu.mit.atlas.domain.covid19;

/**
 * The phone number the medical team reaches the user on.
 */
public class PhoneNumber {
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
