/*
 * Reply wrapping a DigitalIdPin; its toString embeds the pin's own text, then the base response's
 * text.
 */
package edu.mit.atlas.domain.digitalid;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class DigitalIdPinResponse extends ApiResponseBase {
    private DigitalIdPin pin;

    public DigitalIdPin getPin() {
        return pin;
    }

    public void setPin(DigitalIdPin pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "DigitalIdPinResponse{" +
                "pin=" + pin +
                "} " + super.toString();
    }
}
