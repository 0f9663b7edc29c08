/*
 * Reply to a PIN request: the PIN and a success flag besides the base response fields, with the
 * same display rule as DigitalIdPin.
 */
package edu.mit.atlas.domain.digitalid;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class DigitalIdPinRequestResponse extends ApiResponseBase {
    private String pin;
    /**
     * Boxed, so it can be null when no value was set.
     */
    private Boolean success;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * For example, "NO_PIN" and null both give "No pin".
     */
    public String getPinDisplay() {
        if (getPin() == null)
            return "No pin";
        if (getPin().equalsIgnoreCase("no_pin"))
            return "No pin";
        return getPin();
    }

    @Override
    public String toString() {
        // The base class's text follows this class's fields.
        return "DigitalIdPinRequestResponse{" +
                "pin='" + pin + '\'' +
                ", success=" + success +
                "} " + super.toString();
    }
}
