/*
 * Carries a pin string and a success flag under the keys pin and success.
 */
package edu.mit.authentication.presentation.dto.digitalid;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DigitalIdPinRequestDto {
    @JsonProperty("pin")
    private String pin;
    /**
     * A boxed Boolean, so a body without success leaves it null rather than false, and callers
     * must handle null.
     */
    @JsonProperty("success")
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

}
