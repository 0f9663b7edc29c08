/*
 * Jackson form of a creation reply with a message and a success flag, mirroring
 * KerberosCreateResponse.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KrbCreateResponseDto {

    private String message;
    /**
     * Primitive boolean, so a reply without success reads as false, the same as an explicit
     * failure.
     */
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
